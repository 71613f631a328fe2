package generalsetting;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;

import java.util.HashMap;
import java.util.Map;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import mvp.BaseView;

/**
 * Saves one on/off setting of the signed-in user (a User field, 1 for on) with the backend, which
 * answers the updated user.
 */
public class SettingPresenter extends BasePresenter {

    /**
     * The signed-in user as last answered by the backend.
     */
    public User getUser() {
        return getCurrentUser();
    }
    private final SettingView view;

    public SettingPresenter(SettingView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void updateSetting(final String key, final boolean isOpen) {
        Map<String, String> params = new HashMap<>();
        params.put(key, isOpen ? "1" : "0");
        ApiFactory.getRemoteApi().updateUser(params, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                if (checkCallbackData(user, false) && user.isErrorNone()) {
                    RuntimeData.getInstance().setUser(user);
                    view.onUpdateSuccess(key, isOpen);
                } else {
                    if (user != null) {
                        view.showToast(user.getError_reason());
                    }
                    view.onUpdateFail(key, isOpen);
                }
            }
        });
    }
}
