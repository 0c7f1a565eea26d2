/*
 * Wraps the private SharedPreferences file named "ds" behind one cached instance, with typed
 * getters and setters. When a key is missing, the getters return "", false and 0. The setters use
 * apply(), so the in-memory value changes at once while the disk write finishes in the background.
 */
package com.melritix.ds.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One instance over the app's SharedPreferences.
 */
public class SharePreMange {
    private static final String NAME = "ds";
    private static SharePreMange instance;
    /**
     * The application context is stored, never an activity context, so this static instance does
     * not keep an activity alive.
     */
    private final Context context;
    private final SharedPreferences sharedPreferences;

    private SharePreMange(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Bound to the application context; made anew only when the application changes.
     */
    public static synchronized SharePreMange getInstace(Context context) {
        Context app = context.getApplicationContext();
        // The instance is rebuilt only when there is none yet or when the application context it
        // holds differs from the current one.
        if (instance == null || instance.context != app) {
            instance = new SharePreMange(app);
        }
        return instance;
    }

    public String getString(String key) {
        // A missing key and a stored empty string both come back as "", so callers can only test
        // for emptiness.
        return sharedPreferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply() returns without waiting for the disk, which is enough for a getString that
        // follows in the same process.
        sharedPreferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }
}
