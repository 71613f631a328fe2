/*
 * A full-screen dialog that plays a bundled asset track and offers a close button. Playback stops
 * when the dialog's window is detached.
 */
package com.bravatro.kiwi.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.app.dialog.SimpleDialog;
import com.bravatro.kiwi.R;

import audio.AudioPlayer;

/**
 * 生日弹窗
 */
public class BirthdayDialog extends SimpleDialog implements View.OnClickListener {
    public BirthdayDialog(Context context) {
        this(context, R.style.base_dialog);
    }

    public BirthdayDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_birthday);
        Window window = getWindow();
        //调整dialog背景大小
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.iv_close).setOnClickListener(this);
        // Playback starts when the dialog is constructed, not when it is shown, and true is passed
        // as the player's flag argument.
        AudioPlayer.getInstance().play(getContext(), "file:///android_asset/birthday_happy.mp3", true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching the window, which follows dismiss, is where the shared player is stopped.
        AudioPlayer.getInstance().stop();
    }
}
