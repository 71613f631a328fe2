package notificationsettingmvp;

import mvp.BaseView;

/**
 * The notification settings screen.
 */
public interface NotificationSettingView extends BaseView {

    /**
     * The setting key has to show as the user has it (disable: off), the change having failed.
     */
    void onSettingChanged(String key, boolean disable);

    /**
     * The backend saved key as asked (disable: off).
     */
    void onSettingSaved(String key, boolean disable);
}
