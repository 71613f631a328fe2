package remark;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.app.base.R;
import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.User;

/**
 * Edits the remark (the viewer's own name for a user), starting from the user's present one.
 * Saving closes the dialog and hands the trimmed text to the callback; an empty text clears it.
 */
public class RemarkDialog extends BaseDialog {

    public interface Callback {
        void onSaved(String remark);

        default void cancel() {
        }
    }

    private final User user;
    private Callback callback;
    private EditText inputView;

    public RemarkDialog(Context context, User user) {
        super(context, R.style.base_dialog, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.user = user;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_remark;
    }

    @Override
    public void initViews() {
        inputView = findViewById(R.id.et_remark);
        if (user != null && user.getRemark() != null) {
            inputView.setText(user.getRemark());
            inputView.setSelection(inputView.length());
        }
    }

    @Override
    public void setListeners() {
        setClickListenerById(R.id.tv_confirm, v -> {
            dismiss();
            if (callback != null) {
                callback.onSaved(inputView.getText().toString().trim());
            }
        });
        setClickListenerById(R.id.tv_cancel, v -> {
            dismiss();
            if (callback != null) {
                callback.cancel();
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
