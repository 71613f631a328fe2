package com.cody.pusher.vivo;

import app.push.listener.TokenListener;

/**
 * Receives what the vivo push service sends the app; it keeps the listener that the device's
 * push token goes to.
 */
public class VivoPushMessageReceiverImpl {
    private static TokenListener tokenListener;

    public static void setTokenListener(TokenListener listener) {
        tokenListener = listener;
    }
}
