package authentication;

import mvp.BaseView;

/**
 * The "my verifications" screen: each row's state (0 in review, 1 passed, else not verified).
 */
public interface AuthenticationView extends BaseView {
    void showPhoneStatus(int status);

    void showRealPersonStatus(int status);

    void showRealNameStatus(int status);
}
