package realnamemvp;

import app.handler.BaseEventHandler;
import realname.RealNameAuthPresenter;

/**
 * The Kiwi ID-card real-name check, under the names its screen uses (see RealNameAuthPresenter).
 */
public class RealNamePresenter extends RealNameAuthPresenter {

    public RealNamePresenter(RealNameView view) {
        super(view);
    }

    public boolean isLive() {
        return isLiveAuth();
    }

    public void loadIdCardInfo() {
        requestAuthInfo();
    }

    public void requestAuthInfo(String method) {
        loadAuthConfig(method);
    }

    /** Where customer service is opened. */
    public BaseEventHandler getServiceHelper() {
        return getRouter();
    }
}
