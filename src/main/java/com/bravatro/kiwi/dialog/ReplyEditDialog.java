/*
 * Edits a quick reply's remark. The host calls setHints, setRemark and setReply after
 * construction, and confirm hands the trimmed text with the reply to the callback, passing null
 * for the chat message. The maximum length is enforced while typing by an input filter; the
 * minimum is checked only on confirm.
 */
package com.bravatro.kiwi.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.app.dialog.BaseDialog;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.QuickReply;
import com.bravatro.kiwi.R;

/**
 * Edits the remark of a quick voice reply: the hint and length limits come from the backend's
 * rules; a remark shorter than the minimum is refused with a tip.
 */
public class ReplyEditDialog extends BaseDialog {
    public interface SubmitCallback {
        void onSubmit(String remark, ChatMsgDM chatMsgDM, QuickReply reply);
    }

    private final SubmitCallback callback;
    private EditText remarkView;
    private QuickReply reply;
    private int minLength;

    public ReplyEditDialog(Context context, SubmitCallback callback) {
        super(context, R.style.bottom_dialog, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.callback = callback;
        init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_reply_edit;
    }

    @Override
    public void initViews() {
        remarkView = findViewById(R.id.et_remark);
    }

    @Override
    public void setListeners() {
        setClickListenerById(R.id.tv_cancel, (View.OnClickListener) v -> dismiss());
        setClickListenerById(R.id.tv_confirm, (View.OnClickListener) v -> {
            String remark = remarkView.getText().toString().trim();
            if (TextUtils.isEmpty(remark) || remark.length() < minLength) {
                // Math.max keeps the number in the tip at 1 or more, because an empty remark is
                // refused even when minLength is 0; with minLength 4, "abc" is refused and the tip
                // names 4.
                showToast(getContext().getString(R.string.quick_reply_remark_short, Math.max(1, minLength)));
                return;
            }
            callback.onSubmit(remark, null, reply);
        });
    }

    public void setHints(String hint, int maxLength, int minLength) {
        this.minLength = minLength;
        // setHints and setRemark use remarkView directly, so they work only after initViews has
        // set it.
        remarkView.setHint(hint);
        // A positive maxLength installs a LengthFilter; otherwise an empty array clears any
        // earlier filter, which leaves the length unlimited.
        remarkView.setFilters(maxLength > 0 ? new InputFilter[]{new InputFilter.LengthFilter(maxLength)} : new InputFilter[0]);
    }

    public void setRemark(String remark) {
        remarkView.setText(remark);
    }

    public void setReply(QuickReply reply) {
        this.reply = reply;
    }
}
