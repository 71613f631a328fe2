package com.app.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.app.model.protocol.bean.ThrowBallDialogInfo;

import app.api.ApiFactory;

/**
 * A ball thrown to the users in front: what it says, and a button that catches it (opens its url
 * through the router).
 */
public class ThrowBallDialog extends ConfirmDialog2 {

    public ThrowBallDialog(Activity activity, ThrowBallDialogInfo info) {
        super(activity, info.getTitle(), info.getContent());
        if (!TextUtils.isEmpty(info.getButton_text())) {
            setConfirmText(info.getButton_text());
        }
        setCallback(dialog -> ApiFactory.getInstance().getRouter().openUrl(info.getClient_url()));
    }
}
