package app.interaction;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.User;
import com.bravatro.kiwi.R;

import PresenterContract.ImageLoader;

/**
 * The interaction with its users in a row (avatar and name); a tap on a user closes the dialog
 * and hands the action to the callback, which decides what picking one asks first.
 */
public class InterActionUsersDialog extends InterActionDialog {

    /** Hears that a user of the action was picked. */
    public interface UserSelectCallback {
        void onUserSelect(InterAction action);
    }

    private UserSelectCallback callback;

    public InterActionUsersDialog(Activity activity, InterAction action) {
        super(activity, action);
    }

    public void setCallback(UserSelectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void initViews() {
        super.initViews();
        setVisibilityById(R.id.hsv_inter_action_users, View.VISIBLE);
        ViewGroup row = findViewById(R.id.ll_inter_action_users);
        ImageLoader loader = new ImageLoader(R.mipmap.icon_default_avatar);
        for (User user : action.getUsers()) {
            View item = LayoutInflater.from(getContext()).inflate(R.layout.item_inter_action_user, row, false);
            loader.displayCircle(user.getAvatar_url(), (ImageView) item.findViewById(R.id.iv_avatar), R.mipmap.icon_default_avatar);
            ((TextView) item.findViewById(R.id.tv_nickname)).setText(user.getNickname());
            item.setOnClickListener(view -> {
                dismiss();
                if (callback != null) {
                    callback.onUserSelect(action);
                }
            });
            row.addView(item);
        }
    }
}
