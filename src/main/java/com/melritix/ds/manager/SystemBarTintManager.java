package com.melritix.ds.manager;

import android.app.Activity;

/**
 * The systembartint library's tint manager under the name the activities use.
 */
public class SystemBarTintManager extends com.readystatesoftware.systembartint.SystemBarTintManager {
    public SystemBarTintManager(Activity activity) {
        super(activity);
    }
}
