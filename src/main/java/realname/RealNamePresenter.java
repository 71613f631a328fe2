/*
 * Gives the Alipay screen its own method names. Each method only forwards to an inherited one, and
 * the class adds no state.
 */
package realname;

import com.app.model.protocol.BaseProtocol;

/**
 * The Alipay real-name check, under the names its screen uses (see RealNameAuthPresenter).
 */
public class RealNamePresenter extends RealNameAuthPresenter {

    public RealNamePresenter(RealNameView view) {
        super(view);
    }

    public boolean isLiveMode() {
        return isLiveAuth();
    }

    /**
     * Despite the name, this fetches the user's current submission.
     */
    public void loadConfig() {
        requestAuthInfo();
    }

    public void setAuthMethod(String method) {
        loadAuthConfig(method);
    }

    /**
     * Runs the presenter's response check on a protocol for the screen.
     */
    public boolean checkResult(BaseProtocol protocol, boolean hideProgress) {
        return checkCallbackData(protocol, hideProgress);
    }
}
