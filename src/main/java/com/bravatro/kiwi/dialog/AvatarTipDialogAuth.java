/*
 * A full-width confirm dialog anchored to the bottom, with OK and Cancel buttons. OK dismisses the
 * dialog and then calls the ConfirmCallback with the dialog itself. Cancel, the back key or a
 * touch outside dismisses it without any callback.
 */
package com.bravatro.kiwi.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.app.dialog.SimpleDialog;
import com.bravatro.kiwi.R;

import listener.ClickListener;
import listener.ConfirmCallback;

public class AvatarTipDialogAuth extends SimpleDialog {
    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor attaches it to both buttons.
     */
    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View view) {
            if (view.getId() == R.id.tv_ok) {
                AvatarTipDialogAuth.this.dismiss();
                // The callback is optional; without one, OK just dismisses the dialog.
                if (listener != null) {
                    listener.confirm(AvatarTipDialogAuth.this);
                }
            } else if (view.getId() == R.id.tv_cancel) {
                AvatarTipDialogAuth.this.dismiss();
            }
        }
    };

    public ConfirmCallback listener;

    public AvatarTipDialogAuth(Context context) {
        this(context, R.style.bottom_dialog);
    }

    public void setListener(ConfirmCallback listener) {
        this.listener = listener;
    }

    public AvatarTipDialogAuth(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_editinfo_avatartip_auth);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        // Full screen width, with height taken from the content.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.tv_ok).setOnClickListener(clickListener);
        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
    }
}
