/*
 * Shows one InterAction in a dialog: the picture (hidden when the action has no avatar URL), the
 * title and the content. The open button dismisses the dialog and passes the action's click URL to
 * the router, while the close button only dismisses it. The protected field and gravity
 * constructor let subclasses place the dialog elsewhere or change views after calling
 * super.initViews.
 */
package app.interaction;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.InterAction;
import com.bravatro.kiwi.R;

import PresenterContract.ImageLoader;
import app.api.ApiFactory;

/**
 * An interaction the backend pushes: its picture, title and content; "open" goes to the action's
 * link through the router, "close" just closes. The other interaction dialogs show the same parts
 * in their own layouts.
 */
public class InterActionDialog extends BaseDialog {
    protected final InterAction action;

    public InterActionDialog(Activity activity, InterAction action) {
        this(activity, action, Gravity.CENTER);
    }

    protected InterActionDialog(Activity activity, InterAction action, int gravity) {
        super(activity, R.style.base_dialog, gravity, -1, -2);
        this.action = action;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_inter_action;
    }

    @Override
    public void initViews() {
        ImageView picture = findViewById(R.id.iv_inter_action_picture);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the picture view instead
        // of asking the loader to fetch nothing.
        if (TextUtils.isEmpty(action.getAvatar_url())) {
            setVisibility(picture, View.GONE);
        } else {
            new ImageLoader().displayImage(action.getAvatar_url(), picture);
        }
        ((TextView) findViewById(R.id.tv_inter_action_title)).setText(action.getTitle());
        ((TextView) findViewById(R.id.tv_inter_action_content)).setText(action.getContent());
    }

    @Override
    public void setListeners() {
        setClickListenerById(R.id.inter_action_open, view -> {
            // Dismissing first means the dialog is already closing when the router opens the
            // link's screen.
            dismiss();
            ApiFactory.getInstance().getRouter().openUrl(action.getClick_url());
        });
        setClickListenerById(R.id.inter_action_close, view -> {
            dismiss();
        });
    }
}
