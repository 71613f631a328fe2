/*
 * Rows of one family list tab, bound by position from the recommend presenter's families; a tap
 * asks the same presenter to open the family at that position, so binding and taps index one list.
 */
package familyrecommend;

import com.app.model.protocol.bean.Family;
import com.draviria.family.R;

import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

/**
 * Rows of the family list: avatar, name, description and member count; a tap opens the family.
 */
public class FamilyListAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    private final FamilyRecommendPresenter presenter;

    public FamilyListAdapter(FamilyRecommendPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_family_list;
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        // The presenter looks the family up in its list and routes to it.
        holder.itemView.setOnClickListener(v -> presenter.openFamily(holder.position));
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        Family family = presenter.getFamily(position);
        holder.loadImage(R.id.iv_avatar, family.getAvatar_url(), R.mipmap.icon_default_avatar);
        holder.setText(R.id.tv_name, family.getName());
        holder.setText(R.id.tv_content, family.getDescriptions());
        // The member count is formatted into the family_member_count string, e.g. a user_num of 12
        // fills its placeholder with 12.
        holder.setText(R.id.tv_number, getString(R.string.family_member_count, family.getUser_num()));
    }

    @Override
    public int getItemCount() {
        // Counts the presenter's list, which a first page replaces and later pages extend.
        return presenter.getFamilies().size();
    }
}
