/*
 * Stand-in for the FaceUnity beauty settings screen: the FaceUnity SDK (camera beauty filters)
 * can't be had here, so the screen only says so.
 */
package com.faceunity.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import k.i.w.i.m.assemble.R;

public class BeautyOptionsSettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.beauty_unavailable);
        setContentView(text);
    }
}
