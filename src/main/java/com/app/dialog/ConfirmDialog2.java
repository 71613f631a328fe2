/*
 * Reuses the confirm layout with the cancel side hidden, so the confirm button stands alone until
 * setCancelText brings back the cancel button and its divider. The constructor builds the content
 * at once, then fills the title and message. Either button dismisses the dialog before it reports
 * to the callback. The callback is read at tap time, so setCallback may be called after
 * construction.
 */
package com.app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.base.R;

import listener.ConfirmCallback;

/**
 * A notice with one confirm button; setCancelText adds a cancel button. Back and outside touches
 * do not close it, so the user answers with a button.
 */
public class ConfirmDialog2 extends BaseDialog {
    private ConfirmCallback callback;
    private TextView titleView;
    private TextView contentView;
    private TextView cancelView;
    private TextView confirmView;

    public ConfirmDialog2(Context context, String content) {
        this(context, null, content);
    }

    public ConfirmDialog2(Context context, String title, String content) {
        super(context, R.style.base_dialog, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(false);
        // init must come first, because titleView and the other views stay null until the content
        // is built; the window's gravity and size are applied here as well.
        init();
        titleView.setText(title);
        // A null or empty title hides the whole title row instead of leaving an empty gap.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        contentView.setText(content);
        // Hidden together with the divider between the buttons; setCancelText turns both back on,
        // so a later call adds a second button without the layout being rebuilt.
        cancelView.setVisibility(View.GONE);
        setVisibilityById(R.id.v_button_line, View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_confirm;
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
    }

    @Override
    public void setListeners() {
        setClickListener(confirmView, v -> {
            // Dismissing comes before the callback, so a callback that opens another dialog or
            // screen does so with this one already gone.
            dismiss();
            if (callback != null) {
                callback.confirm(this);
            }
        });
        setClickListener(cancelView, v -> {
            dismiss();
            if (callback != null) {
                callback.cancel(this);
            }
        });
    }

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    public void setConfirmText(String text) {
        confirmView.setText(text);
    }

    public void setCancelText(String text) {
        cancelView.setText(text);
        cancelView.setVisibility(View.VISIBLE);
        setVisibilityById(R.id.v_button_line, View.VISIBLE);
    }
}
