/*
 * Each public update method sends one key with "1" or "0" through update. update shows progress,
 * calls the remote updateUser, hides progress on the answer, and stores the returned user only
 * when it passes the check and has no error. The Answer then reads getUser, so after a refusal it
 * sees the settings stored before and the screen is set back to them. The view setters take
 * whether an item is shown, hence the negations.
 */
package privacy;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;

import java.util.HashMap;
import java.util.Map;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import mvp.BaseView;

/**
 * Saves the signed-in user's privacy settings (User fields, 1 for hidden) with the backend, which
 * answers the updated user; after a refusal the screen shows the user's settings again.
 */
public class PrivacySettingPresenter extends BasePresenter {

    /**
     * The signed-in user as last answered by the backend.
     */
    public User getUser() {
        return getCurrentUser();
    }
    private final PrivacySettingView view;

    public PrivacySettingPresenter(PrivacySettingView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * Charm: the charm level ("hidden_fraction").
     */
    public void updateCharmHidden(boolean hidden) {
        update("hidden_fraction", hidden, new Answer() {
            @Override
            public void onAnswer(boolean saved, User user) {
                // Hiding charm sends "hidden_fraction" "1". Once saved, the user reports
                // isHiddenFraction true, so setCharmHidden gets false, meaning not shown.
                view.setCharmHidden(!user.isHiddenFraction());
            }
        });
    }

    public void updateGiftHidden(boolean hidden) {
        update("hidden_gift", hidden, new Answer() {
            @Override
            public void onAnswer(boolean saved, User user) {
                view.setGiftHidden(!user.isHiddenGift());
            }
        });
    }

    public void updateMyGuardHidden(boolean hidden) {
        update("hidden_my_guard", hidden, new Answer() {
            @Override
            public void onAnswer(boolean saved, User user) {
                view.setMyGuardHidden(!user.isHiddenMyGuard());
                // The guard tip follows the same shown state as the guard item itself.
                view.setMyGuardTipVisible(!user.isHiddenMyGuard());
            }
        });
    }

    public void updateSetting(final String key, final boolean value) {
        update(key, value, new Answer() {
            @Override
            public void onAnswer(boolean saved, User user) {
                // Unlike the other updates, this reports the requested value with the saved flag
                // rather than reading the stored user.
                view.onChatMatchingChanged(key, value, saved);
            }
        });
    }

    private interface Answer {
        void onAnswer(boolean saved, User user);
    }

    private void update(String key, boolean hidden, final Answer answer) {
        Map<String, String> params = new HashMap<>();
        params.put(key, hidden ? "1" : "0");
        view.showProgress(true);
        ApiFactory.getRemoteApi().updateUser(params, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                view.showProgress(false);
                // checkCallbackData runs first, so isErrorNone is read only on an answer that
                // passed it.
                boolean saved = checkCallbackData(user, false) && user.isErrorNone();
                if (saved) {
                    RuntimeData.getInstance().setUser(user);
                } else if (user != null) {
                    view.showToast(user.getError_reason());
                }
                answer.onAnswer(saved, getUser());
            }
        });
    }
}
