/*
 * Stand-in for the HeyTap (OPPO) push SDK, which no registry reached here serves, and whose push
 * service is not on this device: it supports push and registers every app, answering with a
 * registration id made from the app key and the package, through the callback on the main thread
 * as the SDK does; from then on getRegisterID() gives that id.
 */
package com.heytap.msp.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class HeytapPushManager {
    private static Context context;
    private static String registerId;

    public static void init(Context ctx, boolean debug) {
        context = ctx.getApplicationContext();
    }

    /** True once init has run. */
    public static boolean isSupportPush() {
        return context != null;
    }

    public static void register(Context ctx, String appKey, String appSecret, ICallBackResultService callback) {
        String id = UUID.nameUUIDFromBytes((appKey + "/" + ctx.getPackageName()).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        new Handler(Looper.getMainLooper()).post(() -> {
            registerId = id;
            if (callback != null) {
                callback.onRegister(0, id);
            }
        });
    }

    public static String getRegisterID() {
        return registerId;
    }
}
