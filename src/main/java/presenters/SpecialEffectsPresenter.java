/*
 * Sends one setting at a time to the remote saveSettings call through save, which wraps the key
 * and value in a one-entry map. On success the matching field of the current user is updated and
 * the user is stored again in RuntimeData. On a refusal the error reason is toasted. In every
 * case, including a null answer, the view then hears the outcome with saved set accordingly, so it
 * can restore its control.
 */
package presenters;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.User;

import java.util.HashMap;
import java.util.Map;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import contracts.SpecialEffectsView;
import mvp.BaseView;

/**
 * The user's special effects settings: the gift and mount animations on or off, and their quality
 * ("dim" smooth, "vivid" HD). A saved setting is also kept on the stored user.
 */
public class SpecialEffectsPresenter extends BasePresenter {
    private final SpecialEffectsView view;

    public SpecialEffectsPresenter(SpecialEffectsView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public User getUser() {
        return getCurrentUser();
    }

    public void setSpecialEffectType(String type) {
        save("special_effects_type", type, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                boolean saved = result != null && result.isSuccess();
                if (saved) {
                    User user = getUser();
                    user.setSpecial_effects_type(type);
                    RuntimeData.getInstance().setUser(user);
                } else if (result != null) {
                    view.showToast(result.getError_reason());
                }
                // Reached for success, refusal and a null answer alike; with null, saved is false
                // and no toast is shown.
                view.onSpecialEffectChanged(type, saved);
            }
        });
    }

    /**
     * Turns the animations of key ("gift_svga_status" or "mount_svga_status") on (enabled) or off.
     */
    public void setShieldingClosed(String key, boolean enabled) {
        // The switch state goes to the backend as "1" or "0", and the same state is written to the
        // user as 1 or 0.
        save(key, enabled ? "1" : "0", new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                boolean saved = result != null && result.isSuccess();
                if (saved) {
                    User user = getUser();
                    if ("gift_svga_status".equals(key)) {
                        user.setGift_svga_status(enabled ? 1 : 0);
                    } else {
                        user.setMount_svga_status(enabled ? 1 : 0);
                    }
                    RuntimeData.getInstance().setUser(user);
                } else if (result != null) {
                    view.showToast(result.getError_reason());
                }
                view.onSpecialEffectUpdated(key, saved, enabled);
            }
        });
    }

    private void save(String key, String value, RequestDataCallback<GeneralResultP> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        ApiFactory.getRemoteApi().saveSettings(params, callback);
    }
}
