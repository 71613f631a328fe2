package liveroom;

import android.content.Context;

import com.app.model.protocol.bean.Room;

import k.i.w.i.m.live.R;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

/**
 * The grid of live rooms: the anchor's picture and name, the room's title and how many watch;
 * a tap opens the room.
 */
public class RoomAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public final LiveListPresenter presenter;

    public RoomAdapter(Context context, LiveListPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    public Room getItem(int position) {
        return presenter.getRoom(position);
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
        holder.itemView.setOnClickListener(v -> presenter.openRoom(getItem(holder.position)));
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        bindRoom(holder, getItem(position));
    }

    /** A room's cell: the anchor's picture and name, the room's title and its watchers. */
    public static void bindRoom(BaseViewHolder holder, Room room) {
        holder.loadImage(R.id.iv_cover, room.getAvatar_url());
        holder.setText(R.id.tv_nickname, room.getNickname());
        holder.setText(R.id.tv_title, room.getName());
        holder.setText(R.id.tv_user_num, String.valueOf(room.getUser_num()));
    }
}
