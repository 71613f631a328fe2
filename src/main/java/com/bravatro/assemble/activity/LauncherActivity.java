package com.bravatro.assemble.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.model.RuntimeData;

import k.i.w.i.m.assemble.activity.KiwiLoginActivity;

/**
 * Start of the app: a signed-in user (the session is stored) goes to the main tabs, anyone else
 * to the login screen.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> next = RuntimeData.getInstance().isLogin() ? MainActivity.class : KiwiLoginActivity.class;
        startActivity(new Intent(this, next));
        finish();
    }
}
