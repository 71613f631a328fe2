package privacy;

import mvp.BaseView;

/**
 * The privacy settings screen. Each item is shown (isShow) or hidden from other users.
 */
public interface PrivacySettingView extends BaseView {

    void showProgress(boolean isShow);

    void showEmpty(boolean isShow);

    void setCharmHidden(boolean isShow);

    void setGiftHidden(boolean isShow);

    void setMyGuardHidden(boolean isShow);

    /**
     * The tip about hiding my guard shows while my guard is shown.
     */
    void setMyGuardTipVisible(boolean isShow);

    /**
     * The backend answered the change of fieldName to value: isNet when it saved it.
     */
    void onChatMatchingChanged(String fieldName, boolean value, boolean isNet);
}
