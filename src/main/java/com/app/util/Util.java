package com.app.util;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class Util {

    /**
     * An activity can take a dialog or a view change only while it is neither finishing nor
     * destroyed.
     */
    public static boolean isActivityUseable(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isWeChatAppInstalled(Context context) {
        return WXAPIFactory.createWXAPI(context, null).isWXAppInstalled();
    }

    public static int dip2px(float dp) {
        return DisplayHelper.dp2px(dp);
    }
}
