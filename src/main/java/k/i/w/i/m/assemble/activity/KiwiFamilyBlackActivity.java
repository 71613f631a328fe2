package k.i.w.i.m.assemble.activity;

import android.os.Bundle;

import com.app.activity.ListScreenActivity;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;

import app.api.ApiFactory;
import k.i.w.i.m.assemble.R;
import recycler.BaseViewHolder;

/**
 * The family's blacklist (its parameter is the family id): the users it keeps out, each of whom
 * a manager can remove from it.
 */
public class KiwiFamilyBlackActivity extends ListScreenActivity<User> {

    private int familyId;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setTitle(R.string.family_black_title);
        familyId = Integer.parseInt(getParamStr());
        ApiFactory.getFamilyApi().getFamilyBlackList(familyId, new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP result) {
                if (result == null) {
                    return;
                }
                if (!result.isSuccess()) {
                    showToast(result.getError_reason());
                }
                showItems(result.getUsers(), R.string.family_black_empty);
            }
        });
    }

    @Override
    public void bindRow(BaseViewHolder holder, User user, int position) {
        holder.loadImage(R.id.iv_avatar, user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()));
        holder.setText(R.id.tv_name, user.getNickname());
        holder.setText(R.id.tv_operation, getString(R.string.family_black_remove));
        holder.setVisible(R.id.tv_operation, true);
        holder.setOnClickListener(R.id.tv_operation, v -> remove(user));
    }

    private void remove(User user) {
        ApiFactory.getFamilyApi().removeFamilyBlack(familyId, user.getId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol result) {
                if (result == null) {
                    return;
                }
                showToast(result.getError_reason());
                if (result.isSuccess()) {
                    adapter.items.remove(user);
                    showItems(adapter.items, R.string.family_black_empty);
                }
            }
        });
    }
}
