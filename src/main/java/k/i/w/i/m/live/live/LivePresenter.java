package k.i.w.i.m.live.live;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.RoomChatListP;
import com.app.model.protocol.bean.AirDrop;
import com.app.model.protocol.bean.AirDropActivities;
import com.app.model.protocol.bean.LiveFight;
import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.RoomChat;

import java.util.ArrayList;
import java.util.List;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import app.api.LiveRoomApi;
import event.LiveEvent;
import io.agora.rtc.RtcEngine;
import mvp.BaseView;

/**
 * The anchor's live room: going on the air records the room on the backend and joins its channel
 * on the RTC engine; ending it closes the room and opens the "live ended" page with its figures.
 * While on the air the room's new chat messages, its PK and its air drop are asked for every two
 * seconds (there is no IM server here); the PK goes to the PK overlay as the events it takes:
 * START, UPDATE, RESULT and CLEAR.
 */
public class LivePresenter extends BasePresenter {
    private final LiveWidgetKiwi view;
    private final LiveRoomApi liveRoomApi;
    private Room room;
    private static final long FIGHT_POLL_MILLIS = 2000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The PK event last handed on (CLEAR: no PK). */
    private int fightState = LiveEvent.CLEAR;
    private final Runnable fightPoll = this::loadFight;
    /** The newest chat message shown. */
    private int lastChatId;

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
                handler.postDelayed(fightPoll, FIGHT_POLL_MILLIS);
            }
        });
    }

    /** Whether the room's picture and sound go out: the RTC engine joined the room's channel. */
    private boolean joinChannel(Room room) {
        Context context = getAppContext();
        RtcEngine engine = RtcEngine.create(context, context.getString(k.i.w.i.m.assemble.R.string.rtc_app_id));
        return engine.joinChannel(null, "live_" + room.getId(), "live", getCurrentUser().getId()) == 0;
    }

    private void loadChats() {
        liveRoomApi.getRoomChat(String.valueOf(room.getId()), new RequestDataCallback<RoomChatListP>() {
            @Override
            public void dataCallback(RoomChatListP result) {
                if (room == null || result == null || !result.isSuccess() || result.getChats() == null) {
                    return;
                }
                List<RoomChat> fresh = new ArrayList<>();
                for (RoomChat chat : result.getChats()) {
                    if (chat.getId() > lastChatId) {
                        fresh.add(chat);
                        lastChatId = chat.getId();
                    }
                }
                if (!fresh.isEmpty()) {
                    view.onChats(fresh);
                }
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

    private void loadFight() {
        loadChats();
        loadAirDrop();
        liveRoomApi.getFightInfo(room.getId(), 0, new RequestDataCallback<LiveFight>() {
            @Override
            public void dataCallback(LiveFight fight) {
                if (room == null) {
                    return;
                }
                if (fight != null && fight.isSuccess()) {
                    fight.setFromHttp(true);
                    onFight(fight);
                }
                handler.postDelayed(fightPoll, FIGHT_POLL_MILLIS);
            }
        });
    }

    /** A PK on time is fought, then its result shows for the punishment time, then it goes. */
    private void onFight(LiveFight fight) {
        int state = fight.getSeconds() > 0 ? LiveEvent.START : fight.getPunish_seconds() > 0 ? LiveEvent.RESULT : LiveEvent.CLEAR;
        if (state == LiveEvent.CLEAR) {
            if (fightState != LiveEvent.CLEAR) {
                view.onFight(LiveEvent.CLEAR, fight);
            }
        } else if (state == fightState) {
            view.onFight(LiveEvent.UPDATE, fight);
        } else {
            view.onFight(state, fight);
        }
        fightState = state;
    }

    /** No more polling: the room is off the air or the screen is gone. */
    public void stop() {
        handler.removeCallbacks(fightPoll);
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
                    return;
                }
                getRouter().toFinishLive(roomId, false);
                view.finish();
            }
        });
    }
}
