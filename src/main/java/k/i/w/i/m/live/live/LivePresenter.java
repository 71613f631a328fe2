package k.i.w.i.m.live.live;

import android.content.Context;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.bean.Room;

import java.util.ArrayList;
import java.util.List;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import app.api.LiveRoomApi;
import io.agora.rtc.RtcEngine;
import mvp.BaseView;

/**
 * The anchor's live room: going on the air records the room on the backend and joins its channel
 * on the RTC engine; ending it closes the room and opens the "live ended" page with its figures.
 */
public class LivePresenter extends BasePresenter {
    private final LiveWidgetKiwi view;
    private final LiveRoomApi liveRoomApi;
    private Room room;

    public LivePresenter(LiveWidgetKiwi view) {
        this.view = view;
        ApiFactory.init();
        liveRoomApi = ApiFactory.getLiveRoomApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public Room getRoom() {
        return room;
    }

    public void startLive(String title) {
        LiveRoomP protocol = new LiveRoomP();
        List<Room> rooms = new ArrayList<>();
        Room wanted = new Room();
        wanted.setName(title);
        rooms.add(wanted);
        protocol.setRooms(rooms);
        view.showProgress();
        liveRoomApi.saveLiveRoom(protocol, new RequestDataCallback<LiveRoomP>() {
            @Override
            public void dataCallback(LiveRoomP result) {
                if (!checkCallbackData(result, true)) {
                    return;
                }
                if (!result.isSuccess() || result.getRooms() == null || result.getRooms().isEmpty()) {
                    view.showToast(result.getError_reason());
                    return;
                }
                room = result.getRooms().get(0);
                view.onLiveStarted(room, joinChannel(room));
            }
        });
    }

    /** Whether the room's picture and sound go out: the RTC engine joined the room's channel. */
    private boolean joinChannel(Room room) {
        Context context = getAppContext();
        RtcEngine engine = RtcEngine.create(context, context.getString(k.i.w.i.m.assemble.R.string.rtc_app_id));
        return engine.joinChannel(null, "live_" + room.getId(), "live", getCurrentUser().getId()) == 0;
    }

    public void closeLive() {
        if (room == null) {
            view.finish();
            return;
        }
        final String roomId = String.valueOf(room.getId());
        liveRoomApi.closeRoom(roomId, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                if (!checkCallbackData(result, false)) {
                    return;
                }
                if (!result.isSuccess()) {
                    view.showToast(result.getError_reason());
                    return;
                }
                getRouter().toFinishLive(roomId, false);
                view.finish();
            }
        });
    }
}
