package logintype;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import k.i.w.i.m.assemble.R;

/**
 * Asks to accept the user agreement before the chosen way of signing in: "agree" goes on with
 * that way, closing the dialog otherwise declines.
 */
public class LoginTypeDialog extends Dialog {
    private final LoginTypeListener listener;
    private String loginType;
    private boolean selected;

    public interface LoginTypeListener {
        void onSelect(String type);

        void onDismiss(String type);
    }

    public LoginTypeDialog(Context context, String title, LoginTypeListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login_type);
        findViewById(R.id.tv_agree).setOnClickListener(v -> {
            selected = true;
            dismiss();
            listener.onSelect(loginType);
        });
        setOnDismissListener(d -> {
            if (!selected) {
                listener.onDismiss(loginType);
            }
        });
    }
}
