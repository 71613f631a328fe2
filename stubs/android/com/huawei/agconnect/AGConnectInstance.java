/*
 * Stand-in for Huawei AppGallery Connect core (the HMS services can't be had here): initialize
 * keeps one instance over the application context, which getInstance gives to the services.
 */
package com.huawei.agconnect;

import android.content.Context;

import com.huawei.agconnect.core.impl.AGConnectInstanceImpl;

public abstract class AGConnectInstance {
    private static AGConnectInstance instance;

    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new AGConnectInstanceImpl(context);
        }
    }

    public static AGConnectInstance getInstance() {
        return instance;
    }

    public abstract Context getContext();
}
