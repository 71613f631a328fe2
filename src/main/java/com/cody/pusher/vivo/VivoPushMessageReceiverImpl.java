package com.cody.pusher.vivo;

import app.push.listener.TokenListener;

/**
 * Receives what the vivo push service sends the app; a registration id it delivers goes to the
 * token listener as "vivo_id".
 */
public class VivoPushMessageReceiverImpl {
    private static TokenListener tokenListener;

    public static void setTokenListener(TokenListener listener) {
        tokenListener = listener;
    }

    public void onReceiveRegId(String regId) {
        if (tokenListener != null && regId != null && !regId.isEmpty()) {
            tokenListener.onToken("vivo_" + regId);
        }
    }
}
