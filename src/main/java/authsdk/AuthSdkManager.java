package authsdk;

import android.content.Context;

import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;

/**
 * One-key sign-in through the carrier SDK: asks it for a sign-in token and hands the token, or
 * the failure, to the listener. Nothing is asked while sign-in is not enabled.
 */
public class AuthSdkManager {
    private static final AuthSdkManager instance = new AuthSdkManager();
    private Context context;
    private boolean authEnabled;
    private PhoneNumberAuthHelper helper;
    private FamilyChatView listener;

    public static AuthSdkManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * A new request starts without the page of an earlier one.
     */
    public void prepare() {
        release();
    }

    public void setAuthEnabled(boolean authEnabled) {
        this.authEnabled = authEnabled;
    }

    public void requestLoginToken(Context context, AuthUIConfig.Builder builder, FamilyChatView listener) {
        if (!authEnabled) {
            return;
        }
        this.listener = listener;
        helper = PhoneNumberAuthHelper.getInstance(this.context, new TokenResultListener() {
            @Override
            public void onTokenSuccess(String token) {
                AuthSdkManager.this.listener.onSuccess(token);
                AuthSdkManager.this.listener.onFinish();
            }

            @Override
            public void onTokenFailed(String reason) {
                AuthSdkManager.this.listener.onFailed(reason);
                AuthSdkManager.this.listener.onFinish();
            }
        });
        helper.setAuthUIConfig(builder.create());
        helper.getLoginToken(context, 5000);
    }

    public void release() {
        if (helper != null) {
            helper.quitLoginPage();
            helper = null;
        }
    }
}
