/*
 * Fetches the current user from the backend and stores it as the runtime user. It then pushes the
 * phone, real-person and real-name verification states to the view.
 */
package authentication;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;

/**
 * The "my verifications" screen: the signed-in user fetched again, and the state of each
 * verification.
 */
public class AuthenticationPresenter extends BasePresenter {
    private final AuthenticationView view;

    public AuthenticationPresenter(AuthenticationView view) {
        this.view = view;
    }

    @Override
    public AuthenticationView getView() {
        return view;
    }

    /** The signed-in user, as last fetched. */
    public User getMyInfo() {
        return getCurrentUser();
    }

    public void refreshData() {
        ApiFactory.getRemoteApi().getCurrentUser(new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                // When checkCallbackData rejects the reply, nothing more happens here; a reply
                // carrying an error shows its reason as a toast instead.
                if (!checkCallbackData(user, false)) {
                    return;
                }
                if (!user.isErrorNone()) {
                    view.showToast(user.getError_reason());
                    return;
                }
                RuntimeData.getInstance().setUser(user);
                // The phone row has no review step: a bound mobile maps to 1 (passed) and an
                // unbound one to -1, which the view shows as not verified.
                view.showPhoneStatus(user.isIs_bind_mobile() ? 1 : -1);
                view.showRealPersonStatus(user.getReal_person_status());
                view.showRealNameStatus(user.getId_card_status());
            }
        });
    }
}
