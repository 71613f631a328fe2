package app.interaction;

import android.app.Activity;
import android.view.Gravity;
import android.view.WindowManager;

import com.app.model.protocol.bean.InterAction;
import com.bravatro.kiwi.R;

/**
 * The interaction as a banner at the top of the screen, over an undimmed screen; a tap on it goes to its link. It goes
 * away by itself after {@link #SHOW_TIME} ms.
 */
public class InterActionBannerDialog extends InterActionDialog {

    public static final long SHOW_TIME = 4000;

    private final Runnable hide = this::dismiss;

    public InterActionBannerDialog(Activity activity, InterAction action) {
        super(activity, action, Gravity.TOP);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_inter_action_banner;
    }

    @Override
    public void show() {
        super.show();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().getDecorView().postDelayed(hide, SHOW_TIME);
    }
}
