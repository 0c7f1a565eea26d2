/*
 * Stand-in for the Baidu map SDK (not served by any registry): a change of centre and zoom, or a
 * box to fit, for BaiduMap.animateMapStatus.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {

    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 21f;

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;

    MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    /**
     * The status this update leads to. A box is fitted by centring on it and taking the zoom at
     * which its larger side, in degrees, about fills a 256 pixel wide view.
     */
    MapStatus toStatus() {
        if (bounds == null) {
            return new MapStatus(target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
        }
        double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                bounds.northeast.longitude - bounds.southwest.longitude);
        float fitZoom = span > 0 ? (float) (Math.log(360 / span) / Math.log(2)) : MAX_ZOOM;
        return new MapStatus(bounds.getCenter(), Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, fitZoom)));
    }
}
