/*
 * Shows a centered, content-sized summary of one family, filled in by initViews: its avatar (the
 * default avatar is given to the loader as fallback), name, member count and description. Close
 * only dismisses; view dismisses and then asks the router to open that family's page.
 */
package popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.Family;

import PresenterContract.ImageLoader;
import app.api.ApiFactory;

/**
 * A family in short: its picture, name, members and description; "view" opens its page.
 */
public class FamilyDialog extends BaseDialog {
    private final Family family;

    public FamilyDialog(Activity activity, Family family) {
        super(activity, R.style.base_dialog, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.family = family;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_family;
    }

    @Override
    public void initViews() {
        new ImageLoader(R.mipmap.icon_default_avatar).displayImage(family.getAvatar_url(), (ImageView) findViewById(R.id.iv_avatar));
        ((TextView) findViewById(R.id.tv_name)).setText(family.getName());
        ((TextView) findViewById(R.id.tv_member_num)).setText(getContext().getString(R.string.family_dialog_members, family.getUser_num()));
        ((TextView) findViewById(R.id.tv_description)).setText(family.getDescriptions());
    }

    @Override
    public void setListeners() {
        setClickListener(findViewById(R.id.tv_close), v -> dismiss());
        setClickListenerById(R.id.tv_view, v -> {
            // Dismissing first means the dialog is closed before the router opens the family page.
            dismiss();
            ApiFactory.getInstance().getRouter().openFamily(family);
        });
    }
}
