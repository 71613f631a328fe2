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
            }

            public void onActivityResumed(Activity activity) {
                track(activity);
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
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
}
