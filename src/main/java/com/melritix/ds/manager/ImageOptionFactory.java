/*
 * Builds xUtils ImageOptions in three shapes — plain, circular and round-cornered — all on one
 * shared builder that sets the placeholder for both loading and failure. Each call builds new
 * options.
 */
package com.melritix.ds.manager;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;

/**
 * xUtils image options that show the given placeholder while loading and on failure.
 */
public class ImageOptionFactory {

    public static ImageOptions getCircular(int placeholder) {
        return builder(placeholder).setCircular(true).build();
    }

    public static ImageOptions getRoundOptions(int placeholder) {
        // The corner radius is 5 dp turned into pixels for the screen's density. For example, at
        // density 2 it becomes 10 px.
        return builder(placeholder).setRadius(DensityUtil.dip2px(5)).build();
    }

    public static ImageOptions getDefault(int placeholder) {
        return builder(placeholder).build();
    }

    private static ImageOptions.Builder builder(int placeholder) {
        return new ImageOptions.Builder()
                .setLoadingDrawableId(placeholder)
                .setFailureDrawableId(placeholder);
    }
}
