package com.bravatro.assemble.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.app.model.RuntimeData;

import app.api.BaseApi;

/**
 * Start of the app: the router takes a signed-in user (the session is stored) to the main tabs,
 * anyone else to the login screen.
 */
public class LauncherActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (RuntimeData.getInstance().isLogin()) {
            BaseApi.getInstance().getRouter().toMain("");
        } else {
            BaseApi.getInstance().getRouter().toLogin();
        }
        finish();
    }
}
