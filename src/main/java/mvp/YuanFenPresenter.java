package mvp;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import java.util.HashMap;
import java.util.Map;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;

/**
 * The home tab host: its tabs, and the dating type ("audio" or "video") the user is bound to.
 */
public class YuanFenPresenter extends BasePresenter {
    private final YuanFenTabView view;
    private String bindType;

    public YuanFenPresenter(YuanFenTabView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * The signed-in user.
     */
    public User getUserInfo() {
        return RuntimeData.getInstance().getUser();
    }

    public void loadData() {
        ApiFactory.getUserApi().getUserList(new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP result) {
                view.onUserListLoaded(result != null && result.isSuccess() ? result : null);
            }
        });
    }

    /**
     * The dating in progress: the type the user is bound to, or null.
     */
    public String getBindType() {
        return bindType;
    }

    /**
     * The dating the app's events report in progress; null when it ended.
     */
    public void setAction(String action) {
        bindType = action;
    }

    /**
     * Binds the user to a dating type on the server; it is the type in progress once the server
     * took it.
     */
    public void setBindType(final String type) {
        Map<String, String> params = new HashMap<>();
        params.put("bind_type", type);
        ApiFactory.getRemoteApi().updateUser(params, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User result) {
                if (!checkCallbackData(result, false)) {
                    return;
                }
                if (result.isSuccess()) {
                    bindType = type;
                } else {
                    view.showToast(result.getError_reason());
                }
            }
        });
    }
}
