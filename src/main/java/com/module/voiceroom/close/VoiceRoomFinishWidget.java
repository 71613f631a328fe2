/*
 * Shows how long the user stayed in a family voice room, which is the parameter string set into
 * tv_duration, with a back button that closes the page; it works without a presenter.
 */
package com.module.voiceroom.close;

import android.content.Context;
import android.util.AttributeSet;

import com.app.activity.BaseWidget;

import PresenterContract.Presenter;
import k.i.w.i.m.assemble.R;

/**
 * The page after leaving a family voice room: how long the user stayed (its parameter), and back.
 */
public class VoiceRoomFinishWidget extends BaseWidget {

    public VoiceRoomFinishWidget(Context context) {
        super(context);
    }

    public VoiceRoomFinishWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceRoomFinishWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Presenter getPresenter() {
        // Returns null because the page only shows its parameter and closes, with no requests of
        // its own.
        return null;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_voice_room_finish);
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.tv_back, v -> finish());
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The parameter string is shown as given, with no formatting here.
        setText(R.id.tv_duration, getParamStr());
    }
}
