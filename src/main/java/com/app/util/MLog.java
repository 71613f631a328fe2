package com.app.util;

import android.util.Log;

/**
 * App log: every line goes to logcat under the given tag, or "app" when none is given.
 */
public class MLog {
    public static final String TAG = "app";
    /** Whether the pages log their detail (off in a release). */
    public static boolean debug = false;

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void r(String msg) {
        r(TAG, msg);
    }

    public static void r(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
