/*
 * Shows the member avatars of the family the presenter last loaded as the user's own, reading them
 * from that family on each call rather than keeping a list.
 */
package familylist;

import com.app.model.protocol.bean.User;
import com.draviria.family.R;

import java.util.List;

import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

/**
 * The avatars of a few members of the user's family, in a row.
 */
public class AvatarListAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    private final FamilyListPresenter presenter;

    public AvatarListAdapter(FamilyListPresenter presenter) {
        this.presenter = presenter;
    }

    private List<User> users() {
        // Null when no family is loaded, e.g. after the user turned out to have none.
        return presenter.getSelectedFamily() == null ? null : presenter.getSelectedFamily().getUsers();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_family_avatar;
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        holder.loadImage(R.id.iv_avatar, users().get(position).getAvatar_url(), R.mipmap.icon_default_avatar);
    }

    @Override
    public int getItemCount() {
        // Zero when there is no family or its user list is null, so no row is bound then.
        return users() == null ? 0 : users().size();
    }
}
