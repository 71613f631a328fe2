/*
 * Stand-in for the carrier one-key sign-in SDK (Aliyun phone-number authentication), which no
 * registry serves. No carrier network answers here, so every token request fails with the SDK's
 * "environment unavailable" code, and the app offers phone-code sign-in instead.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PhoneNumberAuthHelper {
    public static final String CODE_ENV_UNAVAILABLE = "600008";
    private final TokenResultListener listener;
    private AuthUIConfig config;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.config = config;
    }

    public void getLoginToken(Context context, int timeoutMillis) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onTokenFailed("{\"code\":\"" + CODE_ENV_UNAVAILABLE + "\",\"msg\":\"carrier sign-in unavailable\"}"));
    }

    public void quitLoginPage() {
    }
}
