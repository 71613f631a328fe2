/*
 * Shows the teenager-mode dialog centred at wrap size, fills in the caller's text and wires two
 * buttons: one leads on to the status screen, the other only closes.
 */
package teenagers;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.activity.CoreActivity;
import com.app.dialog.BaseDialog;

import app.api.BaseApi;
import k.i.w.i.m.assemble.R;

/**
 * Offers teenager mode: its text (the router's, or the default one), a way to its status screen
 * and a dismissal.
 */
public class TeenagersPwdDialog extends BaseDialog {
    private final String content;

    public TeenagersPwdDialog(CoreActivity activity, String content) {
        super(activity, R.style.base_dialog, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.content = content;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_teenagers;
    }

    @Override
    public void initViews() {
        // Null or empty content leaves the layout's own text in place.
        if (!TextUtils.isEmpty(content)) {
            ((TextView) findViewById(R.id.tv_teenagers_content)).setText(content);
        }
    }

    @Override
    public void setListeners() {
        setClickListener(findViewById(R.id.tv_teenagers_open), v -> {
            // The dialog is closed before the router opens the status screen, so neither button
            // leaves it showing.
            dismiss();
            BaseApi.getInstance().getRouter().toTeenagersStatus();
        });
        setClickListener(findViewById(R.id.tv_teenagers_know), v -> dismiss());
    }
}
