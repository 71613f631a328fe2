package dialog;

import android.content.Context;

import com.app.dialog.MenuDialog;

import java.util.Arrays;

import k.i.w.i.m.assemble.R;
import menu.MenuItem;

/**
 * How to leave the account: sign out, or sign out to sign in with another one. Cancelling keeps
 * the user signed in.
 */
public class LogoutDialog extends MenuDialog {
    public static final int TYPE_LOGOUT = 0;
    public static final int TYPE_SWITCH_ACCOUNT = 1;

    public interface OnLogoutListener {
        /**
         * The user stays signed in.
         */
        void onConfirm();

        /**
         * The user leaves the account in the way of type (TYPE_LOGOUT, TYPE_SWITCH_ACCOUNT).
         */
        void onReasonSelected(int type);
    }

    public LogoutDialog(Context context, final OnLogoutListener listener) {
        super(context, Arrays.asList(new MenuItem(context.getString(R.string.logout_switch_account)),
                new MenuItem(context.getString(R.string.logout_exit), context.getResources().getColor(R.color.setting_warn)),
                new MenuItem(context.getString(R.string.dialog_cancel))));
        setMenuClickListener((position, item) -> {
            if (position == 0) {
                listener.onReasonSelected(TYPE_SWITCH_ACCOUNT);
            } else if (position == 1) {
                listener.onReasonSelected(TYPE_LOGOUT);
            } else {
                listener.onConfirm();
            }
        });
    }
}
