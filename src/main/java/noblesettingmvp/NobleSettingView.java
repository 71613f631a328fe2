package noblesettingmvp;

import mvp.BaseView;

/**
 * The noble privileges screen.
 */
public interface NobleSettingView extends BaseView {

    /**
     * The backend answered the change of key (disable: the privilege was switched on); on failure
     * the screen shows the user's settings again.
     */
    void onDataChanged(String key, boolean disable, boolean success);
}
