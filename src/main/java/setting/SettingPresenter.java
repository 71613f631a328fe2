/*
 * Loads the signed-in user and the backend's settings menu rows, keeps the rows in the list the
 * menu adapter reads, and asks the view to redraw when either answer arrives. The constructor
 * starts the first load, so both requests go out as soon as the presenter is made; their answers
 * can come back in either order, and each redraws on its own. Binding a WeChat account stores the
 * answered user and then reloads both.
 */
package setting;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.MenuListP;
import com.app.model.protocol.bean.Menu;
import com.app.model.protocol.bean.ThirdLogin;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import mvp.BaseView;

/**
 * The settings home: the signed-in user and the menu rows the backend offers for them, both
 * loaded when the presenter is made and again on refreshData.
 */
public class SettingPresenter extends BasePresenter {

    /**
     * The signed-in user as last answered by the backend.
     */
    public User getUser() {
        return getCurrentUser();
    }
    private final SettingView view;
    private final List<Menu> menus = new ArrayList<>();

    public SettingPresenter(SettingView view) {
        this.view = view;
        // The view is assigned before this call because both answers call back into it.
        refreshData();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public List<Menu> getMenus() {
        return menus;
    }

    public void onMenuClick(Menu menu) {
        view.onMenuClick(menu);
    }

    public void refreshData() {
        ApiFactory.getRemoteApi().getCurrentUser(new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                // Only an answer that passes the check and carries no error replaces the stored
                // user; on failure the old user and menu stay as they were.
                if (checkCallbackData(user, false) && user.isErrorNone()) {
                    RuntimeData.getInstance().setUser(user);
                    view.refreshMenu();
                }
            }
        });
        ApiFactory.getMiscApi().getSettingMenus(new RequestDataCallback<MenuListP>() {
            @Override
            public void dataCallback(MenuListP result) {
                if (checkCallbackData(result, false) && result.isErrorNone() && result.getList() != null) {
                    // The list is cleared and refilled in place rather than replaced, since the
                    // adapter reads this same list object; an answer without a list keeps the old
                    // rows.
                    menus.clear();
                    menus.addAll(result.getList());
                    view.refreshMenu();
                }
            }
        });
    }

    public void openBeauty() {
        getRouter().toBeautySetting();
    }

    /**
     * Binds the WeChat account that authorised the app to the signed-in user.
     */
    public void loginWeixin(String accessToken, String unionid, String openid) {
        ThirdLogin thirdLogin = new ThirdLogin();
        thirdLogin.setToken(accessToken);
        thirdLogin.setType("weixin");
        // The backend gets the open id and the union id in one field, joined by a comma, open id
        // first.
        thirdLogin.setExtra(openid + "," + unionid);
        ApiFactory.getRemoteApi().loginThirdParty(thirdLogin, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                if (checkCallbackData(user, false)) {
                    if (user.isErrorNone()) {
                        RuntimeData.getInstance().setUser(user);
                        // On success the answered user is stored and both user and menu are loaded
                        // again; an error answer only shows its reason.
                        refreshData();
                    } else {
                        view.showToast(user.getError_reason());
                    }
                }
            }
        });
    }
}
