/*
 * Stand-in for the carrier one-key sign-in SDK (Aliyun phone-number authentication), which no
 * registry serves. See PhoneNumberAuthHelper.
 */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String token);

    void onTokenFailed(String reason);
}
