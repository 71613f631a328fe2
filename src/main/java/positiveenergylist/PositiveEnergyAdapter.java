/*
 * Binds each row of the positive-energy list from the presenter's users. A row shows the avatar
 * with a sex-based default, the nickname, a tag line, and the monologue, falling back to the
 * description when the monologue is empty. The row count is the presenter's user list size, and a
 * tap hands the row position back to presenter.onUserClick.
 */
package positiveenergylist;

import android.text.TextUtils;
import android.view.View;

import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.app.views.FrameAvatarView;

import k.i.w.i.m.positiveenergy.R;
import listener.ClickListener;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

/**
 * Rows of the positive-energy list: avatar, nickname, "city | 25岁 | occupation" and the user's
 * monologue (or description); a row opens the user's profile.
 */
public class PositiveEnergyAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    private final PositiveEnergyPresenter presenter;

    private final ClickListener itemClickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            // The position is read from the view's tag under its own id, the one
            // setItemClickListener is given in onBindItem; the cast expects an Integer there.
            presenter.onUserClick((int) v.getTag(v.getId()));
        }
    };

    public PositiveEnergyAdapter(PositiveEnergyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return presenter.getUsers().size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_positive_energy;
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        User user = presenter.getUser(position);
        if (user == null) {
            return;
        }
        FrameAvatarView avatar = holder.getView(R.id.iv_avatar);
        avatar.loadAvatar(user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()), "");
        holder.setText(R.id.tv_nickname, user.getNickname());
        StringBuilder tags = new StringBuilder();
        // Empty parts are skipped and the separator goes only between kept parts. City "Shanghai",
        // age "25" and no occupation give "Shanghai | 25岁". An empty age adds nothing, not a bare
        // 岁.
        for (String part : new String[]{user.getCity_name(), TextUtils.isEmpty(user.getAge()) ? null : user.getAge() + "岁", user.getOccupation()}) {
            if (!TextUtils.isEmpty(part)) {
                tags.append(tags.length() > 0 ? " | " : "").append(part);
            }
        }
        holder.showText(R.id.tv_tags, tags);
        holder.showText(R.id.tv_monologue, TextUtils.isEmpty(user.getMonologue()) ? user.getDescription() : user.getMonologue());
        holder.setItemClickListener(itemClickListener, position);
    }
}
