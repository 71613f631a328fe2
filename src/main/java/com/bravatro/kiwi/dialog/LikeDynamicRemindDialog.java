/*
 * A centered reminder dialog that cannot be cancelled by the back key or an outside touch. Its
 * close text is the only view wired to dismiss it here.
 */
package com.bravatro.kiwi.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.app.dialog.BaseDialog;
import com.bravatro.kiwi.R;

import listener.ClickListener;

/**
 * 喜欢动态提醒
 */
public class LikeDynamicRemindDialog extends BaseDialog{

    public LikeDynamicRemindDialog(Context context) {
        super(context, R.style.base_dialog, Gravity.CENTER, -1, -2);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_like_dynamic_remind;
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // Without this listener, the non-cancelable dialog would have no way to close from its own
        // content.
        findViewById(R.id.tv_close).setOnClickListener(new ClickListener() {
            @Override
            public void onNormalClick(View view) {
                LikeDynamicRemindDialog.this.dismiss();
            }
        });
    }
}
