package popup;

import android.app.Activity;

import com.app.dialog.ConfirmDialog2;
import com.app.model.protocol.bean.User;

/**
 * Tells a user signing in that the account is being deleted. "Delete now" (cancel) hands on to
 * the listener's second question; "keep using" (confirm) asks the listener to sign in again, and
 * the dialog stays until the router dismisses it.
 */
public class AccountDeletionDialog extends ConfirmDialog2 {
    private ActionListener actionListener;

    /** The user's answer. */
    public interface ActionListener {
        void onCancel();

        void onConfirm();
    }

    public AccountDeletionDialog(Activity activity, User user) {
        super(activity, activity.getString(R.string.account_in_cancellation),
                activity.getString(R.string.account_deletion_content, user.getNickname()));
        setConfirmText(activity.getString(R.string.account_deletion_keep));
        setCancelText(activity.getString(R.string.account_deletion_now));
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void setListeners() {
        setClickListenerById(R.id.tv_cancel, v -> {
            dismiss();
            if (actionListener != null) {
                actionListener.onCancel();
            }
        });
        setClickListenerById(R.id.tv_confirm, v -> {
            if (actionListener != null) {
                actionListener.onConfirm();
            }
        });
    }
}
