/*
 * Stand-in for the Baidu map route search service (not served by any registry): a driving search
 * answers later on the main thread with one straight route line from the start to the end node.
 * After destroy() nothing more is delivered.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RoutePlanSearch {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final DrivingRouteResult result = plan(option);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Unlike the Baidu service, which plans over real roads, the stub plans locally: one straight
     * line with a single step whose length is the haversine distance rounded to whole metres, and
     * RESULT_NOT_FOUND when either node has no location.
     */
    private static DrivingRouteResult plan(DrivingRoutePlanOption option) {
        DrivingRouteResult result = new DrivingRouteResult();
        LatLng start = option.from == null ? null : option.from.getLocation();
        LatLng end = option.to == null ? null : option.to.getLocation();
        if (start == null || end == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return result;
        }
        int distance = (int) Math.round(DistanceUtil.getDistance(start, end));
        List<LatLng> wayPoints = new ArrayList<LatLng>();
        wayPoints.add(start);
        wayPoints.add(end);
        DrivingRouteLine line = new DrivingRouteLine(RouteNode.location(start), RouteNode.location(end));
        line.getAllStep().add(new DrivingRouteLine.DrivingStep(wayPoints, distance,
                "从起点出发", "直行" + formatDistance(distance) + "，到达终点"));
        result.getRouteLines().add(line);
        result.error = SearchResult.ERRORNO.NO_ERROR;
        return result;
    }

    private static String formatDistance(int metres) {
        return metres >= 1000 ? String.format(Locale.CHINA, "%.1f公里", metres / 1000.0) : metres + "米";
    }
}
