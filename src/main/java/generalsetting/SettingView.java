package generalsetting;

import mvp.BaseView;

/**
 * A screen of on/off settings of the signed-in user.
 */
public interface SettingView extends BaseView {

    /**
     * The backend refused to turn key on (isOpen) or off; the user was told why.
     */
    void onUpdateFail(String key, boolean isOpen);

    void onUpdateSuccess(String key, boolean isOpen);
}
