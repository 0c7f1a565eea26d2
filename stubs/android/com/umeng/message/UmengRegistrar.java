/*
 * Stand-in for the Umeng push SDK (not served by any registry): without a push service there is
 * no registration id, so it is always "".
 */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    public static String getRegistrationId(Context context) {
        return "";
    }
}
