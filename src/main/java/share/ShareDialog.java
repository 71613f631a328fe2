package share;

import android.app.Activity;
import android.view.View;

import com.app.model.protocol.bean.ShareParam;

import app.api.ApiFactory;

/**
 * Shares a live room or the family (as the param's type says): the link to WeChat or the
 * clipboard, or to friends in the app, picked on the share-select screen.
 */
public class ShareDialog extends LinkShareDialog {
    private final ShareParam param;

    public ShareDialog(Activity activity, ShareParam param) {
        super(activity, param.getType());
        this.param = param;
    }

    @Override
    public void setListeners() {
        super.setListeners();
        setVisibilityById(R.id.tv_friends, View.VISIBLE);
        setClickListenerById(R.id.tv_friends, v -> {
            dismiss();
            ApiFactory.getInstance().getRouter().toShareSelect(param);
        });
    }
}
