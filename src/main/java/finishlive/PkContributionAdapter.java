/*
 * Binds contributor rows by position from the anchor presenter's user list and forwards taps to
 * the page view through that presenter, so the adapter holds no data of its own.
 */
package finishlive;

import com.app.model.protocol.bean.User;

import k.i.w.i.m.live.R;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

/**
 * The contributors of an ended room: picture, name and what each gave; a tap goes to the page.
 */
public class PkContributionAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    private final FinishLivePresenter presenter;

    public PkContributionAdapter(FinishLivePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        // Follows the presenter's list, which loadData replaces whole.
        return presenter.getUsers().size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_finish_live_contributor;
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        // Taps reach the page's onItemClick with the row's position.
        holder.itemView.setOnClickListener(v -> presenter.getPageView().onItemClick(holder.position));
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        User user = presenter.getUsers().get(position);
        holder.loadImage(R.id.iv_avatar, user.getAvatar_url());
        holder.setText(R.id.tv_nickname, user.getNickname());
        // The rank value is the contribution, shown as the backend gives it.
        holder.setText(R.id.tv_contribution, user.getRank_value());
    }
}
