/*
 * Builds a full-width, centred dialog that shows a SignIn's reward. The reward text goes into the
 * text view, and an ImageLoader made with the built-in reward icon loads the image from the
 * SignIn's icon url. The confirm button only dismisses the dialog.
 */
package dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.dialog.SimpleDialog;
import com.app.model.protocol.bean.SignIn;
import com.bravatro.kiwi.R;

import PresenterContract.ImageLoader;
import contracts.SignInView;

/**
 * Shown after today's check-in: the reward it earned.
 */
public class SignInSuccessDialog extends SimpleDialog {

    /**
     * signInView is the check-in dialog the reward came from.
     */
    public SignInSuccessDialog(Context context, SignIn signIn, SignInView signInView) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_sign_in_success);
        // The window's width fills the screen, its height follows the layout, and it sits centred;
        // setAttributes hands the edited parameters back to the window.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
        ((TextView) findViewById(R.id.tv_reward)).setText(signIn.getReward());
        new ImageLoader(R.mipmap.icon_sign_in_reward).displayImage(signIn.getIcon_url(), (ImageView) findViewById(R.id.iv_icon));
        findViewById(R.id.tv_confirm).setOnClickListener(v -> dismiss());
    }
}
