package accountpage;

import com.app.model.protocol.bean.Menu;

import mvp.BaseView;

/**
 * The account settings screen.
 */
public interface AccountSettingView extends BaseView {

    /**
     * A row of the backend's menu was tapped.
     */
    void onMenuClick(Menu menu);

    /**
     * The menu or the user it describes changed.
     */
    void onDataChanged();
}
