/*
 * Reads and writes booleans, strings and longs in one private preferences file, "app_config",
 * through the shared instance. Writes use apply, so they reach the disk in the background, while
 * later reads in the process already see them. User flags put the signed-in user's id before the
 * key.
 */
package com.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.model.RuntimeData;

/**
 * The app's SharedPreferences, one file for all keys.
 */
public class SPManager {
    private static final SPManager instance = new SPManager();

    public static SPManager getInstance() {
        return instance;
    }

    private SharedPreferences sp() {
        // Fetched on each call through RuntimeData's context, which must be set before first use.
        return RuntimeData.getInstance().getContext().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        // A missing key gives "" and not null.
        return sp().getString(key, "");
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    /** A flag of the signed-in user: the key is kept per user. */
    public boolean getUserIdBoolean(String key, boolean def) {
        // For user id 42 and key "_GUIDE" the stored key is "42_GUIDE".
        return getBoolean(RuntimeData.getInstance().getUserId() + key, def);
    }

    public void putUserIdBoolean(String key, boolean value) {
        putBoolean(RuntimeData.getInstance().getUserId() + key, value);
    }
}
