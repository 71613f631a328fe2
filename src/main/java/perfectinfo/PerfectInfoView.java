package perfectinfo;

import mvp.BaseView;

/**
 * The complete-profile screen after sign-up.
 */
public interface PerfectInfoView extends BaseView {
    /** A random nickname to offer. */
    void showNickname(String nickName);

    /** The profile was stored: go on to the app. */
    void onUpdateSuccess();
}
