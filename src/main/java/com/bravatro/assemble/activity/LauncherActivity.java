package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.app.model.RuntimeData;
import com.app.util.SPManager;

import app.api.BaseApi;

/**
 * Start of the app: the router takes a signed-in user (the session is stored) to the main tabs,
 * or to the locked teen-mode screen while a teen-mode password is stored, anyone else to the login
 * screen.
 */
public class LauncherActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String teenagersPassword = SPManager.getInstance().getString(RuntimeData.getInstance().getUserId() + "teenages_pwd_key");
        if (RuntimeData.getInstance().isLogin() && !TextUtils.isEmpty(teenagersPassword)) {
            BaseApi.getInstance().getRouter().toTeenagers();
        } else if (RuntimeData.getInstance().isLogin()) {
            BaseApi.getInstance().getRouter().toMain("");
        } else {
            BaseApi.getInstance().getRouter().toLogin();
        }
        finish();
    }
}
