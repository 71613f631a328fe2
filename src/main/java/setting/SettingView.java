package setting;

import com.app.model.protocol.bean.Menu;

import mvp.BaseView;

/**
 * The settings home.
 */
public interface SettingView extends BaseView {

    /**
     * A row of the backend's menu was tapped.
     */
    void onMenuClick(Menu menu);

    /**
     * The menu or the user it describes changed.
     */
    void refreshMenu();
}
