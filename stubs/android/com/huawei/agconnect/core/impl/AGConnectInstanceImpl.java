/*
 * Stand-in for Huawei AppGallery Connect core's instance (see AGConnectInstance).
 */
package com.huawei.agconnect.core.impl;

import android.content.Context;

import com.huawei.agconnect.AGConnectInstance;

public class AGConnectInstanceImpl extends AGConnectInstance {
    private final Context context;

    public AGConnectInstanceImpl(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }
}
