package k.i.w.i.m.live.live;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.bean.AirDrop;
import com.app.model.protocol.bean.AirDropActivities;
import com.app.model.protocol.bean.Room;

import java.util.ArrayList;
import java.util.List;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import app.api.LiveRoomApi;
import mvp.BaseView;

/**
 * The anchor's live room: going on the air records the room on the backend and joins its channel
 * on the RTC engine; ending it closes the room and opens the "live ended" page with its figures.
 * While on the air the room's feed brings the room its new chat messages and its PK (to the PK
 * overlay), and the room's air drop is asked for with each round.
 */
public class LivePresenter extends BasePresenter {
    private final LiveWidgetKiwi view;
    private final LiveRoomApi liveRoomApi;
    private Room room;
    private final RoomFeed feed;

    public LivePresenter(LiveWidgetKiwi view) {
        this.view = view;
        feed = new RoomFeed(view);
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
                surface.SurfaceManager.getInstance().enterRoom(2, true);
                view.onLiveStarted(room, RoomFeed.joinChannel(getAppContext(), room.getId(), getCurrentUser().getId()));
                feed.start(room.getId());
            }
        });
    }

    /** The room's air drop: how far the gifts given have taken it. */
    public void loadAirDrop() {
        ApiFactory.getRemoteApi().getAirDropActivities(String.valueOf(room.getId()), "room", new RequestDataCallback<AirDropActivities>() {
            @Override
            public void dataCallback(AirDropActivities activities) {
                if (room != null) {
                    view.onAirDrop(activities);
                }
            }
        });
    }

    /** Takes the air drop's gift. */
    public void receiveAirDrop(String id) {
        ApiFactory.getRemoteApi().getAirDrop(id, new RequestDataCallback<AirDrop>() {
            @Override
            public void dataCallback(AirDrop airDrop) {
                if (airDrop != null) {
                    view.onAirDropGift(airDrop);
                }
            }
        });
    }

    /** No more polling: the room is going off the air. */
    public void stop() {
        feed.stop();
        surface.SurfaceManager.getInstance().leaveRoom();
    }

    /** The screen is gone: no more polling, and the room's channel is left. */
    public void destroy() {
        feed.close();
        surface.SurfaceManager.getInstance().leaveRoom();
    }

    public void closeLive() {
        stop();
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
                    if (!view.getActivity().isFinishing()) {
                        surface.SurfaceManager.getInstance().enterRoom(2, true);
                        feed.start(room.getId());
                    }
                    return;
                }
                getRouter().toFinishLive(roomId, false);
                view.finish();
            }
        });
    }
}
