package com.app.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.base.R;

/**
 * A question with a cancel and a confirm button, and an optional text input (setInputType). The
 * tag given at construction comes back in every answer, so one callback can serve several
 * dialogs. Empty button texts keep the defaults.
 */
public class ConfirmDialog extends BaseDialog {

    /** Answers of a ConfirmDialog: the dialog's tag first, then the text typed, if any. */
    public interface TextInputCallback {
        void onConfirm(String tag, String text);

        default void onCancel(String tag) {
        }

        /** The input field's text changed. */
        default void onInput(String text) {
        }

        /** The dialog went away, by a button or otherwise. */
        default void onClose(String tag) {
        }
    }

    private final String tag;
    private final TextInputCallback callback;
    private TextView titleView;
    private TextView contentView;
    private EditText inputView;
    private TextView cancelView;
    private TextView confirmView;

    public ConfirmDialog(Context context, String content, String tag, TextInputCallback callback) {
        this(context, null, content, null, null, tag, callback);
    }

    public ConfirmDialog(Context context, String title, String content, String tag, TextInputCallback callback) {
        this(context, title, content, null, null, tag, callback);
    }

    /** A note without callback. */
    public ConfirmDialog(Context context, String title, String content, String confirmText, String cancelText) {
        this(context, title, content, confirmText, cancelText, "", null);
    }

    public ConfirmDialog(Context context, String title, String content, String confirmText, String cancelText,
                         String tag, TextInputCallback callback) {
        super(context, R.style.base_dialog, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.tag = tag == null ? "" : tag;
        this.callback = callback;
        init();
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        setMessage(content);
        if (!TextUtils.isEmpty(confirmText)) {
            setConfirmText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            setCancelText(cancelText);
        }
        setOnDismissListener(dialog -> {
            if (this.callback != null) {
                this.callback.onClose(this.tag);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_confirm;
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        inputView = findViewById(R.id.et_input);
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
    }

    @Override
    public void setListeners() {
        setClickListener(confirmView, v -> {
            dismiss();
            if (callback != null) {
                callback.onConfirm(tag, inputView.getText().toString());
            }
        });
        setClickListener(cancelView, v -> {
            dismiss();
            if (callback != null) {
                callback.onCancel(tag);
            }
        });
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (callback != null) {
                    callback.onInput(s.toString());
                }
            }
        });
    }

    /** Sets the title's text; the title shows only when one was given at construction or made visible. */
    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /** Sets the question, which may mark words up in HTML (such as a name in its colour). */
    public void setMessage(String content) {
        contentView.setText(TextUtils.isEmpty(content) ? content : Html.fromHtml(content.replace("\n", "<br>")));
    }

    public void setTextColor(int color) {
        contentView.setTextColor(color);
    }

    public void setConfirmText(String text) {
        confirmView.setText(text);
    }

    public void setCancelText(String text) {
        cancelView.setText(text);
    }

    public void setConfirmColor(int color) {
        confirmView.setTextColor(color);
    }

    public void setCancelColor(int color) {
        cancelView.setTextColor(color);
    }

    /** 0 hides the input field; any other android.text.InputType value shows it with that type. */
    public void setInputType(int inputType) {
        inputView.setVisibility(inputType == 0 ? View.GONE : View.VISIBLE);
        if (inputType != 0) {
            inputView.setInputType(inputType);
        }
    }
}
