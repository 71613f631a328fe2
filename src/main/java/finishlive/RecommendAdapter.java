package finishlive;

import k.i.w.i.m.live.R;
import liveroom.RoomAdapter;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

/**
 * Rooms to watch next on the viewer's "live ended" page, in the room grid's cells; a tap picks
 * the room.
 */
public class RecommendAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    private final SeeLivePresenter presenter;

    public RecommendAdapter(SeeLivePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return presenter.getRooms().size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_live_room_kiwi;
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        holder.itemView.setOnClickListener(v -> presenter.getPageView().selectIndex(holder.position));
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        RoomAdapter.bindRoom(holder, presenter.getItem(position));
    }
}
