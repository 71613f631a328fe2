package PresenterContract;

import android.app.Activity;
import android.content.Context;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;

import app.api.BaseApi;
import app.handler.BaseEventHandler;
import mvp.BaseView;

/**
 * Base of every presenter: its screen, the router, and the activity in front.
 */
public abstract class Presenter {

    public abstract BaseView getView();

    public BaseEventHandler getRouter() {
        return BaseApi.getInstance().getRouter();
    }

    public Activity getActivity() {
        return RuntimeData.getInstance().getCurrentActivity();
    }

    public Context getAppContext() {
        return RuntimeData.getInstance().getContext();
    }

    /**
     * The signed-in user as last answered by the backend.
     */
    public User getUser() {
        return RuntimeData.getInstance().getUser();
    }
}
