package loginmvp;

import com.app.model.protocol.bean.User;

import mvp.BaseView;

/**
 * A sign-in screen, as LoginPresenter sees it.
 */
public interface PkContributionAdapter extends BaseView {
    void onLoginSuccess(User user);

    default void onSendCodeSuccess() {
    }

    default void onCountDownRestart() {
    }
}
