package app.api;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;

/**
 * The signed-in user: fetched again from the backend, it replaces the one the app holds.
 */
public class UserController {
    private static final UserController instance = new UserController();

    public static UserController getInstance() {
        return instance;
    }

    /** The callback gets the fresh user, or null when the backend could not give it. */
    public void fetchUser(final RequestDataCallback<User> callback) {
        ApiFactory.getRemoteApi().getUserInfo(new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                if (user != null && user.isErrorNone()) {
                    RuntimeData.getInstance().setUser(user);
                    callback.dataCallback(user);
                } else {
                    callback.dataCallback(null);
                }
            }
        });
    }
}
