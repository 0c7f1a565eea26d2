/*
 * setData stores a route, and addToMap and zoomToSpan each rebuild the point list from it through
 * getPoints. getPoints walks the start node, every step's way points and the terminal node, in
 * that order. It skips null points and any point equal to the one just before it. With no route
 * set, or a route that yields no points, both methods do nothing. Each addToMap call adds new
 * overlays and removes none.
 */
package com.melritix.ds.mapUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one driving route on a BaiduMap: a line through the route's start, the way points of its
 * steps and its end, with a marker at the start and one at the end.
 */
public class DrivingRouteOverlay {

    private final BaiduMap baiduMap;
    /**
     * This stays null until setData; getPoints then returns an empty list.
     */
    private DrivingRouteLine routeLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(DrivingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    public void addToMap() {
        List<LatLng> points = getPoints();
        if (points.isEmpty()) {
            return;
        }
        // A line needs at least two points. With one point, only the markers are drawn, and the
        // start and end markers sit on the same spot.
        if (points.size() > 1) {
            baiduMap.addOverlay(new PolylineOptions().points(points));
        }
        // Both marker icons are Android platform drawables, so they need no resources from the
        // app.
        BitmapDescriptor startIcon = BitmapDescriptorFactory.fromResource(android.R.drawable.ic_menu_mylocation);
        BitmapDescriptor endIcon = BitmapDescriptorFactory.fromResource(android.R.drawable.ic_menu_myplaces);
        baiduMap.addOverlay(new MarkerOptions().position(points.get(0)).icon(startIcon));
        baiduMap.addOverlay(new MarkerOptions().position(points.get(points.size() - 1)).icon(endIcon));
    }

    /**
     * Moves the map so the whole route is in view.
     */
    public void zoomToSpan() {
        List<LatLng> points = getPoints();
        if (points.isEmpty()) {
            return;
        }
        // The bounds grow to include every point, so the animated camera fits the whole route, not
        // just its two ends.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    /**
     * The route's points in driving order, with repeats of the previous point left out.
     */
    private List<LatLng> getPoints() {
        List<LatLng> points = new ArrayList<LatLng>();
        if (routeLine == null) {
            return points;
        }
        // The start node or its location may be null; addPoint drops null points, so the line then
        // begins at the first way point.
        addPoint(points, nodeLocation(routeLine.getStarting()));
        // Steps and their way point lists may each be null and are skipped rather than failing.
        if (routeLine.getAllStep() != null) {
            for (DrivingRouteLine.DrivingStep step : routeLine.getAllStep()) {
                if (step.getWayPoints() != null) {
                    for (LatLng point : step.getWayPoints()) {
                        addPoint(points, point);
                    }
                }
            }
        }
        addPoint(points, nodeLocation(routeLine.getTerminal()));
        return points;
    }

    private static LatLng nodeLocation(RouteNode node) {
        return node == null ? null : node.getLocation();
    }

    /**
     * Only consecutive repeats are dropped. For example, points A, A, B, A become A, B, A.
     */
    private static void addPoint(List<LatLng> points, LatLng point) {
        if (point == null) {
            return;
        }
        if (!points.isEmpty()) {
            LatLng last = points.get(points.size() - 1);
            // The coordinates are compared exactly, so two points that differ by any amount are
            // both kept.
            if (last.latitude == point.latitude && last.longitude == point.longitude) {
                return;
            }
        }
        points.add(point);
    }
}
