/*
 * Holds one shared instance, made when the class loads, whose createBuilder returns a new
 * AuthUIConfig.Builder on each call.
 */
package authsdk;

import android.content.Context;

import com.mobile.auth.gatewayauth.AuthUIConfig;

public class AuthUiConfigProvider {
    private static final AuthUiConfigProvider instance = new AuthUiConfigProvider();

    public static AuthUiConfigProvider getInstance() {
        return instance;
    }

    public AuthUIConfig.Builder createBuilder(Context context) {
        return new AuthUIConfig.Builder();
    }
}
