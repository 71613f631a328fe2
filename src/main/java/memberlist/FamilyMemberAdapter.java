/*
 * Binds each row from the presenter's member list by position and sends taps back to the
 * presenter. The adapter holds no list of its own, so every count and bind reads the presenter's
 * current members.
 */
package memberlist;

import com.app.model.protocol.bean.User;
import com.draviria.family.R;

import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

/**
 * Rows of a family member list: avatar, nickname, the member's role and whether they are muted;
 * a tap goes to the list's screen.
 */
public class FamilyMemberAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    private final FamilyMemberPresenter presenter;

    public FamilyMemberAdapter(FamilyMemberPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_family_member;
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        // The listener is set once per holder and reads holder.position at tap time, not when the
        // holder is created.
        holder.itemView.setOnClickListener(v -> presenter.selectMember(holder.position));
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        User user = presenter.getUser(position);
        holder.loadImage(R.id.iv_avatar, user.getAvatar_url(), R.mipmap.icon_default_avatar);
        holder.setText(R.id.tv_nickname, user.getNickname());
        // Patriarch is checked before elder, so a member flagged as both shows as patriarch; a
        // member who is neither gets an empty role text.
        holder.showText(R.id.tv_role, user.isPatriarch() ? getString(R.string.family_patriarch) : user.isElder() ? getString(R.string.family_elder) : "");
        holder.setVisible(R.id.tv_forbidden, user.isForbidden());
    }

    @Override
    public int getItemCount() {
        return presenter.getMembers().size();
    }
}
