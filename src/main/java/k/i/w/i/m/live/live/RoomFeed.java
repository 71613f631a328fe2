package k.i.w.i.m.live.live;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.RoomChatListP;
import com.app.model.protocol.bean.LiveFight;
import com.app.model.protocol.bean.RoomChat;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFactory;
import app.api.LiveRoomApi;
import event.LiveEvent;
import io.agora.rtc.RtcEngine;

/**
 * What a live room brings while it is shown, to the anchor and to its viewers: its picture and
 * sound over the RTC engine, and, asked for every two seconds (there is no IM server here), its
 * new chat messages and its PK, the PK as the events the PK overlay takes: START, UPDATE, RESULT
 * and CLEAR. A room whose chat the backend no longer serves has ended.
 */
public class RoomFeed {
    private static final long POLL_MILLIS = 2000;

    /** Hears what the room brings. */
    public interface Listener {
        void onChats(List<RoomChat> chats);

        void onFight(int what, LiveFight fight);

        /** Each round, before the room is asked. */
        default void onPoll() {
        }

        default void onRoomEnded() {
        }
    }

    private final Listener listener;
    private final LiveRoomApi liveRoomApi = ApiFactory.getLiveRoomApi();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable poll = this::poll;
    private int roomId;
    private boolean running;
    /** The PK event last handed on (CLEAR: no PK). */
    private int fightState = LiveEvent.CLEAR;
    /** The newest chat message handed on. */
    private int lastChatId;
    /** The RTC engine in the room's channel, if any. */
    private static RtcEngine engine;

    public RoomFeed(Listener listener) {
        this.listener = listener;
    }

    /** Whether the room's picture and sound come and go: the RTC engine joined the room's channel. */
    public static boolean joinChannel(Context context, int roomId, int userId) {
        engine = RtcEngine.create(context, context.getString(k.i.w.i.m.assemble.R.string.rtc_app_id));
        return engine.joinChannel(null, "live_" + roomId, "live", userId) == 0;
    }

    /** Asks for the room from now on (another room: its chat from the start, no PK yet). */
    public void start(int roomId) {
        if (roomId != this.roomId) {
            this.roomId = roomId;
            lastChatId = 0;
            fightState = LiveEvent.CLEAR;
        }
        running = true;
        handler.removeCallbacks(poll);
        handler.postDelayed(poll, POLL_MILLIS);
    }

    /** No more asking: the room is off the air or not in front. */
    public void stop() {
        running = false;
        handler.removeCallbacks(poll);
    }

    /** Stops, leaves the room's channel and forgets the room: started again, it brings the room's chat from the start. */
    public void close() {
        stop();
        roomId = 0;
        if (engine != null) {
            engine.leaveChannel();
            RtcEngine.destroy();
            engine = null;
        }
    }

    /** The new chat messages now, without waiting for the next round. */
    public void loadChats() {
        final int asked = roomId;
        liveRoomApi.getRoomChat(String.valueOf(asked), new RequestDataCallback<RoomChatListP>() {
            @Override
            public void dataCallback(RoomChatListP result) {
                if (!running || asked != roomId || result == null) {
                    return;
                }
                if (!result.isSuccess()) {
                    stop();
                    listener.onRoomEnded();
                    return;
                }
                List<RoomChat> fresh = new ArrayList<>();
                for (RoomChat chat : result.getChats() == null ? new ArrayList<RoomChat>() : result.getChats()) {
                    if (chat.getId() > lastChatId) {
                        fresh.add(chat);
                        lastChatId = chat.getId();
                    }
                }
                if (!fresh.isEmpty()) {
                    listener.onChats(fresh);
                }
            }
        });
    }

    private void poll() {
        loadChats();
        listener.onPoll();
        final int asked = roomId;
        liveRoomApi.getFightInfo(asked, 0, new RequestDataCallback<LiveFight>() {
            @Override
            public void dataCallback(LiveFight fight) {
                if (!running || asked != roomId) {
                    return;
                }
                if (fight != null && fight.isSuccess()) {
                    fight.setFromHttp(true);
                    onFight(fight);
                }
                handler.postDelayed(poll, POLL_MILLIS);
            }
        });
    }

    /** A PK on time is fought, then its result shows for the punishment time, then it goes. */
    private void onFight(LiveFight fight) {
        int state = fight.getSeconds() > 0 ? LiveEvent.START : fight.getPunish_seconds() > 0 ? LiveEvent.RESULT : LiveEvent.CLEAR;
        if (state == LiveEvent.CLEAR) {
            if (fightState != LiveEvent.CLEAR) {
                listener.onFight(LiveEvent.CLEAR, fight);
            }
        } else if (state == fightState) {
            listener.onFight(LiveEvent.UPDATE, fight);
        } else {
            listener.onFight(state, fight);
        }
        fightState = state;
    }
}
