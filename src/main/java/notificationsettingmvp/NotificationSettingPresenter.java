package notificationsettingmvp;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;

import java.util.HashMap;
import java.util.Map;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import mvp.BaseView;

/**
 * Saves one notification setting of the signed-in user (a User field, 1 for on) with the backend,
 * which answers the updated user.
 */
public class NotificationSettingPresenter extends BasePresenter {

    /**
     * The signed-in user as last answered by the backend.
     */
    public User getUser() {
        return getCurrentUser();
    }
    private final NotificationSettingView view;

    public NotificationSettingPresenter(NotificationSettingView view) {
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
                    view.onSettingSaved(key, !isOpen);
                } else {
                    if (user != null) {
                        view.showToast(user.getError_reason());
                    }
                    view.onSettingChanged(key, !isOn(getUser(), key));
                }
            }
        });
    }

    /**
     * Whether the user has the notification setting named key on.
     */
    private static boolean isOn(User user, String key) {
        switch (key) {
            case "backend_notify_status":
                return user.getBackend_notify_status() == 1;
            case "notify_vibration_status":
                return user.getNotify_vibration_status() == 1;
            case "notify_sound_status":
                return user.getNotify_sound_status() == 1;
            default:
                return false;
        }
    }
}
