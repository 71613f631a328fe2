package contracts;

import com.app.model.protocol.SignInListP;
import com.app.model.protocol.bean.SignIn;

import mvp.BaseView;

/**
 * The daily check-in dialog.
 */
public interface SignInView extends BaseView {
    void onSignInListLoaded(SignInListP signInListP);

    /**
     * Today is signed; signIn is today's reward.
     */
    void onSignInSuccess(SignIn signIn);
}
