package com.app.util;

import com.app.model.RuntimeData;

/**
 * Preference keys kept per signed-in user.
 */
public class SPUtilKeyManage {

    public static String getUserKey(String key) {
        return RuntimeData.getInstance().getUser().getId() + key;
    }
}
