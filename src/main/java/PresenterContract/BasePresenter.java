package PresenterContract;

import com.app.model.protocol.BaseProtocol;

/**
 * Presenter of a screen that loads from the backend.
 */
public abstract class BasePresenter extends Presenter {

    /**
     * True when an answer came back at all; with hideProgress the screen's progress dialog is
     * closed first. A missing answer (the request failed) ends the screen's load.
     */
    public boolean checkCallbackData(BaseProtocol protocol, boolean hideProgress) {
        if (hideProgress) {
            getView().hideProgress();
        }
        if (protocol == null) {
            getView().requestDataFinish();
            return false;
        }
        return true;
    }
}
