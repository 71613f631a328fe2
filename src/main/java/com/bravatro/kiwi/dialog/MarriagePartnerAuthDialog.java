/*
 * A centred prompt that reuses the interaction dialog layout with its picture hidden and its
 * title, body and button text swapped for the make-friends conditions copy; "go" dismisses and
 * routes to toMakeFenneTix, and close only dismisses.
 */
package com.bravatro.kiwi.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.app.dialog.BaseDialog;
import com.bravatro.kiwi.R;

import app.api.ApiFactory;

/**
 * Asked before meeting users an interaction offers, when the action wants it: the user sets his
 * make-friends conditions first ("go" opens them), or closes.
 */
public class MarriagePartnerAuthDialog extends BaseDialog {

    /**
     * -1 and -2 are the values of MATCH_PARENT and WRAP_CONTENT, passed in the width and height
     * places the other dialogs use.
     */
    public MarriagePartnerAuthDialog(Activity activity) {
        super(activity, R.style.base_dialog, Gravity.CENTER, -1, -2);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_inter_action;
    }

    @Override
    public void initViews() {
        setVisibilityById(R.id.iv_inter_action_picture, View.GONE);
        ((TextView) findViewById(R.id.tv_inter_action_title)).setText(R.string.notify_marriage_auth_title);
        ((TextView) findViewById(R.id.tv_inter_action_content)).setText(R.string.notify_marriage_auth_content);
        ((TextView) findViewById(R.id.inter_action_open)).setText(R.string.notify_marriage_auth_go);
    }

    @Override
    public void setListeners() {
        setClickListenerById(R.id.inter_action_open, view -> {
            // The dialog is dismissed before the router opens the next page.
            dismiss();
            ApiFactory.getInstance().getRouter().toMakeFenneTix();
        });
        setClickListenerById(R.id.inter_action_close, view -> {
            dismiss();
        });
    }
}
