/*
 * Collects a remark for a chat message the host wants as a quick reply. The host sets the title,
 * tip, length limits and message before show(), which fills in the title and hint and clears the
 * field. Confirm checks the trimmed remark and hands it, with the message, to the callback,
 * passing null for the QuickReply.
 */
package com.bravatro.kiwi.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.dialog.BaseDialog;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.QuickReply;

import k.i.w.i.m.assemble.R;

/**
 * Adds a voice message to the quick replies with a remark: the remark must be between the
 * minimum and maximum length (0 for no limit); the callback gets it with the message.
 */
public class QuickReplyAddDialog extends BaseDialog {

    public interface Callback {
        void onQuickReplyAdd(String remark, ChatMsgDM chatMsgDM, QuickReply quickReply);
    }

    private final Callback callback;
    private ChatMsgDM chatMsgDM;
    private String title;
    private String remarkTip;
    private int maxLength;
    private int minLength;
    private EditText remarkView;

    public QuickReplyAddDialog(Activity activity, Callback callback) {
        super(activity, R.style.base_dialog, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.callback = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_quick_reply_add;
    }

    @Override
    public void initViews() {
        remarkView = findViewById(R.id.et_remark);
    }

    @Override
    public void setListeners() {
        setClickListenerById(R.id.tv_cancel, v -> {
            dismiss();
        });
        setClickListenerById(R.id.tv_confirm, v -> {
            String remark = remarkView.getText().toString().trim();
            // The remark is refused when it is shorter than minLength, longer than a positive
            // maxLength, or empty; with min 2 and max 10, "a" and an 11-character remark fail, and
            // with maxLength 0 there is no upper bound but an empty remark still fails.
            if (remark.length() < minLength || maxLength > 0 && remark.length() > maxLength || TextUtils.isEmpty(remark)) {
                // The host's tip doubles as the error text; without one, the default empty-remark
                // string is shown.
                Toast.makeText(getContext(), TextUtils.isEmpty(remarkTip) ? getContext().getString(R.string.chat_quick_reply_remark_empty) : remarkTip, Toast.LENGTH_SHORT).show();
                return;
            }
            callback.onQuickReplyAdd(remark, chatMsgDM, null);
        });
    }

    @Override
    public void show() {
        super.show();
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        remarkView.setHint(remarkTip);
        // Cleared on every show so a reused dialog starts empty.
        remarkView.setText("");
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public void setRemarkRule(String remarkTip, int maxLength, int minLength) {
        this.remarkTip = remarkTip;
        this.maxLength = maxLength;
        this.minLength = minLength;
    }

    public void setChatMsg(ChatMsgDM chatMsgDM) {
        this.chatMsgDM = chatMsgDM;
    }
}
