package liveroom;

import android.content.Context;

import com.app.model.protocol.bean.Room;

/**
 * The rooms recommended on a follow tab whose anchors are not live, in the room grid's cells.
 */
public class RecommendAdapter extends RoomAdapter {

    public RecommendAdapter(Context context, LiveListPresenter presenter) {
        super(context, presenter);
    }

    @Override
    public Room getItem(int position) {
        return presenter.getRecommendRoom(position);
    }

    @Override
    public int getItemCount() {
        return presenter.getRecommendRooms().size();
    }
}
