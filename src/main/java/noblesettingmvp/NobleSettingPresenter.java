package noblesettingmvp;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;

import java.util.HashMap;
import java.util.Map;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import mvp.BaseView;

/**
 * Saves one noble privilege of the signed-in user (a User field, 1 for on) with the backend, which
 * answers the updated user.
 */
public class NobleSettingPresenter extends BasePresenter {

    /**
     * The signed-in user as last answered by the backend.
     */
    public User getUser() {
        return getCurrentUser();
    }
    private final NobleSettingView view;

    public NobleSettingPresenter(NobleSettingView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void updateSetting(final String key, final boolean disable) {
        Map<String, String> params = new HashMap<>();
        params.put(key, disable ? "1" : "0");
        ApiFactory.getRemoteApi().updateUser(params, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                boolean success = checkCallbackData(user, false) && user.isErrorNone();
                if (success) {
                    RuntimeData.getInstance().setUser(user);
                } else if (user != null) {
                    view.showToast(user.getError_reason());
                }
                view.onDataChanged(key, disable, success);
            }
        });
    }
}
