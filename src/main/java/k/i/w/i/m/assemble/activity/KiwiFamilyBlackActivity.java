/*
 * Lists the users on one family's blacklist, each with a remove button. The family id is parsed
 * once into a field because both the first load and every row's remove request need it. A removal
 * updates the adapter's own items instead of reloading the list.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;

import com.app.activity.ListScreenActivity;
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

    public KiwiFamilyBlackActivity() {
        super(R.string.family_black_title);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // The screen parameter must be a decimal integer string; Integer.parseInt throws on
        // anything else.
        familyId = Integer.parseInt(getParamStr());
        // An empty list shows the family_black_empty text.
        ApiFactory.getFamilyApi().getFamilyBlackList(familyId, answer(false, result -> showItems(result.getUsers(), R.string.family_black_empty)));
    }

    @Override
    public void bindRow(BaseViewHolder holder, User user, int position) {
        holder.loadImage(R.id.iv_avatar, user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()));
        holder.setText(R.id.tv_name, user.getNickname());
        holder.setText(R.id.tv_operation, getString(R.string.family_black_remove));
        holder.setVisible(R.id.tv_operation, true);
        // After a successful remove, only that user is dropped from adapter.items and the list is
        // shown again. Removing the last user brings up the empty text.
        holder.setOnClickListener(R.id.tv_operation, v -> ApiFactory.getFamilyApi().removeFamilyBlack(familyId, user.getId(), answer(true, result -> {
            adapter.items.remove(user);
            showItems(adapter.items, R.string.family_black_empty);
        })));
    }
}
