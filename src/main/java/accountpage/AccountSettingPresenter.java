/*
 * Loads the signed-in user and the account menu rows from the backend and tells the view after
 * each answer; the adapter reads the rows and passes taps back through here to the view. Binding
 * WeChat sends a third-party login and, when it succeeds, reloads both.
 */
package accountpage;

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
 * The account settings: the signed-in user and the menu rows the backend offers for them (phone
 * and WeChat binding), loaded when the presenter is made.
 */
public class AccountSettingPresenter extends BasePresenter {

    /**
     * The signed-in user as last answered by the backend.
     */
    public User getUser() {
        return getCurrentUser();
    }
    private final AccountSettingView view;
    private final List<Menu> menus = new ArrayList<>();

    /**
     * loadData runs in the constructor, so both requests leave as soon as the presenter exists and
     * the view must already accept onDataChanged.
     */
    public AccountSettingPresenter(AccountSettingView view) {
        this.view = view;
        loadData();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * The live list is returned, so the adapter indexes straight into it and sees it change in
     * place when the menu answer arrives.
     */
    public List<Menu> getMenus() {
        return menus;
    }

    public void onMenuClick(Menu menu) {
        view.onMenuClick(menu);
    }

    private void loadData() {
        // The two requests are independent and may answer in either order; each calls
        // onDataChanged on its own, so the view may redraw twice.
        ApiFactory.getRemoteApi().getCurrentUser(new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                if (checkCallbackData(user, false) && user.isErrorNone()) {
                    RuntimeData.getInstance().setUser(user);
                    view.onDataChanged();
                }
            }
        });
        ApiFactory.getMiscApi().getSettingMenus(new RequestDataCallback<MenuListP>() {
            @Override
            public void dataCallback(MenuListP result) {
                // A failed answer or a null list keeps the old rows; otherwise they are cleared
                // and replaced, so a reload never doubles them.
                if (checkCallbackData(result, false) && result.isErrorNone() && result.getList() != null) {
                    menus.clear();
                    menus.addAll(result.getList());
                    view.onDataChanged();
                }
            }
        });
    }

    /**
     * Binds the WeChat account that authorised the app (appId: the WeChat app it authorised) to
     * the signed-in user.
     */
    public void weChatLogin(String token, String appId, String openId) {
        ThirdLogin thirdLogin = new ThirdLogin();
        thirdLogin.setToken(token);
        thirdLogin.setType("weixin");
        // openId and appId go joined by a comma, e.g. openId o1 and appId wx2 give "o1,wx2".
        thirdLogin.setExtra(openId + "," + appId);
        ApiFactory.getRemoteApi().loginThirdParty(thirdLogin, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                if (checkCallbackData(user, false)) {
                    if (user.isErrorNone()) {
                        RuntimeData.getInstance().setUser(user);
                        // On success the returned user is stored and both user and menu are
                        // reloaded, so the rows show the new binding.
                        loadData();
                    } else {
                        view.showToast(user.getError_reason());
                    }
                }
            }
        });
    }
}
