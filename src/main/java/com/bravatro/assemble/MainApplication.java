package com.bravatro.assemble;

import android.app.Application;

import com.app.model.RuntimeData;

import app.api.ApiFactory;

/**
 * Installs what the code reads from globals: the run-time data (context, activity in front,
 * signed-in user) and the app core with its router and backend interfaces.
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        new RuntimeData().init(this);
        ApiFactory.init();
    }
}
