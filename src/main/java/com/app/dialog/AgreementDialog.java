/*
 * Shows the agreement layout. Confirm saves the flag and then calls callback.confirm; cancel calls
 * callback.cancel. Both dismiss the dialog before the callback runs.
 */
package com.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.app.base.R;
import com.app.util.SPManager;

import listener.ConfirmCallback;

/**
 * The privacy policy: agreeing is remembered ("hasagree_privacy_policy"), declining is handed to
 * the callback.
 */
public class AgreementDialog extends Dialog {
    private final ConfirmCallback callback;

    public AgreementDialog(Context context, ConfirmCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        // Neither the back key nor a tap outside closes it, so the user must pick one of the two
        // buttons.
        setCancelable(false);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // Saved before the callback, so the callback already sees the agreement as recorded.
            SPManager.getInstance().putBoolean("hasagree_privacy_policy", true);
            dismiss();
            callback.confirm(this);
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            // Nothing is saved on decline, and the callback decides what happens next.
            dismiss();
            callback.cancel(this);
        });
    }
}
