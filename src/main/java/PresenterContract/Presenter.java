package PresenterContract;

import android.app.Activity;
import android.content.Context;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;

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

    /**
     * The store of values handed between screens.
     */
    public BaseApi getCache() {
        return BaseApi.getInstance();
    }

    public Activity getActivity() {
        return RuntimeData.getInstance().getCurrentActivity();
    }

    /**
     * The signed-in user.
     */
    public User getCurrentUser() {
        return RuntimeData.getInstance().getUser();
    }

    public Context getAppContext() {
        return RuntimeData.getInstance().getContext();
    }

    /**
     * The app's stored settings.
     */
    public SPManager getPreferences() {
        return SPManager.getInstance();
    }

    /** The screen is gone: work the presenter started for it stops. */
    public void onDestroy() {
    }

    /** A link tapped on the screen. */
    public void onUrlClick(String url) {
        handleUrl(url, null);
    }

    /**
     * Opens a link, unless the listener takes it (onItemSelected answers true).
     */
    public void handleUrl(String url, callback.ItemSelectListener listener) {
        if (listener != null && listener.onItemSelected(url)) {
            return;
        }
        getRouter().openUrl(url);
    }
}
