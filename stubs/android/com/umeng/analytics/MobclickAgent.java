/*
 * Stand-in for the Umeng analytics SDK, which can't be had here: error reports go nowhere.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void reportError(Context context, String error) {
    }
}
