package app.notify;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;

/**
 * The signed-in user, as the gift events read the user's effect settings.
 */
class CurrentUserHolder {

    static User getUser() {
        return RuntimeData.getInstance().getUser();
    }
}
