package authsdk;

import android.view.View;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * Events of the one-key sign-in page: its views, back, taps (by the SDK's action code), and the
 * token or the failure.
 */
public interface FamilyChatView {
    void onViewCreated(View view);

    void onGoBack();

    void onClick(String code, Object data, PhoneNumberAuthHelper helper);

    void onSuccess(String token);

    void onFailed(String reason);

    void onFinish();
}
