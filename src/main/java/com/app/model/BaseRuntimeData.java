package com.app.model;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.app.model.protocol.bean.User;
import com.app.util.SPManager;
import com.google.gson.Gson;

/**
 * What the whole app reads at run time: the context, the activity in front and the signed-in
 * user, whose copy in SharedPreferences keeps the session across starts.
 */
public class BaseRuntimeData {
    protected static BaseRuntimeData instance;
    private Context context;
    private AppCompatActivity currentActivity;
    private User user;
    private int startedActivities;
    private boolean showMsgRemind;

    public static BaseRuntimeData getInstance() {
        return instance;
    }

    public void init(Application application) {
        instance = this;
        context = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                track(activity);
            }

            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            public void onActivityResumed(Activity activity) {
                track(activity);
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
                if (activity == currentActivity) {
                    currentActivity = null;
                }
            }
        });
    }

    private void track(Activity activity) {
        if (activity instanceof AppCompatActivity) {
            currentActivity = (AppCompatActivity) activity;
        }
    }

    public Context getContext() {
        return context;
    }

    public AppCompatActivity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * The signed-in user, read back from SharedPreferences after a restart; null when signed out.
     */
    public User getUser() {
        if (user == null) {
            String json = SPManager.getInstance().getString("login_user");
            if (!TextUtils.isEmpty(json)) {
                user = new Gson().fromJson(json, User.class);
            }
        }
        return user;
    }

    public void setUser(User user) {
        this.user = user;
        SPManager.getInstance().putString("login_user", user == null ? "" : new Gson().toJson(user));
    }

    public String getUserId() {
        User u = getUser();
        return u == null ? "" : String.valueOf(u.getId());
    }

    public boolean isLogin() {
        return getUser() != null;
    }

    /** The app's screen in front when it is one of the app's own (CoreActivity), else null. */
    public com.app.activity.CoreActivity getCurrentCoreActivity() {
        return currentActivity instanceof com.app.activity.CoreActivity ? (com.app.activity.CoreActivity) currentActivity : null;
    }

    /** Whether the app is in the background: none of its screens is started. */
    public boolean isBack() {
        return startedActivities <= 0;
    }

    /** Whether the unread-message banner is held back for the whole app. */
    public boolean isShowMsgRemind() {
        return showMsgRemind;
    }

    /** Signing out (false) drops the stored session user. */
    public void setLoginStatus(boolean login) {
        if (!login) {
            setUser(null);
        }
    }

    /** Records what the user did (type, name) in the backend's statistics. */
    public void addStatisticalEvent(String type, String name) {
        app.api.BaseApi.getInstance().reportEvent(getUserId(), type, name, 1, "");
    }
}
