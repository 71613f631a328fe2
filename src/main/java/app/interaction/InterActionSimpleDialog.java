package app.interaction;

import android.app.Activity;
import android.view.View;

import com.app.model.protocol.bean.InterAction;
import com.bravatro.kiwi.R;

/**
 * The interaction in words only (where users are not to be shown): title, content and the button
 * to its link.
 */
public class InterActionSimpleDialog extends InterActionDialog {

    public InterActionSimpleDialog(Activity activity, InterAction action) {
        super(activity, action);
    }

    @Override
    public void initViews() {
        super.initViews();
        setVisibilityById(R.id.iv_inter_action_picture, View.GONE);
        setVisibilityById(R.id.inter_action_close, View.GONE);
    }
}
