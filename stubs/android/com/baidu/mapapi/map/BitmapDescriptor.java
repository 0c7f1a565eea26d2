/*
 * Stand-in for the Baidu map SDK (not served by any registry): a marker image, kept as its
 * drawable resource id only (nothing is loaded, so it can be made before any Context exists).
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** Nothing was loaded, so there is nothing to free. */
    public void recycle() {
    }
}
