package presenter;

import com.app.model.protocol.bean.User;

import PresenterContract.BasePresenter;
import app.handler.BaseEventHandler;

/**
 * Presenter of a page that lives as long as its screen: it is told when the screen goes
 * (onDestroy) and reaches the app controller, the router.
 */
public abstract class PresenterPageImp extends BasePresenter {

    public void onDestroy() {
    }

    public User getUser() {
        return getCurrentUser();
    }

    public BaseEventHandler getAppController() {
        return getRouter();
    }
}
