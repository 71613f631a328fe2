package k.i.w.i.m.live.seelive;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.Room;

import app.api.ApiFactory;
import app.api.LiveRoomApi;
import finishlive.SeeLivePresenter;
import k.i.w.i.m.live.live.RoomFeed;

/**
 * The viewer's live room: entering joins the room at the backend and its channel on the RTC
 * engine and shows the room's anchor, whom the viewer may follow (as on the viewer's "live ended"
 * page); while the room is in front its feed brings its chat and its PK. The viewer's messages go
 * to the room's chat. A room that has ended, on entering or while watched, opens the viewer's
 * "live ended" page.
 */
public class SeeLiveRoomPresenter extends SeeLivePresenter {
    private final SeeLiveWidgetKiwi view;
    private final LiveRoomApi liveRoomApi = ApiFactory.getLiveRoomApi();
    private final RoomFeed feed;
    /** The room the viewer is in (null: none). */
    private Room room;
    private boolean joined;
    private boolean resumed;

    public SeeLiveRoomPresenter(SeeLiveWidgetKiwi view) {
        super(view);
        this.view = view;
        feed = new RoomFeed(view);
    }

    /** Enters the room, leaving the one the viewer is in. */
    public void enterRoom(final Room wanted) {
        leave();
        room = wanted;
        liveRoomApi.joinRoom(String.valueOf(wanted.getId()), new RequestDataCallback<Room>() {
            @Override
            public void dataCallback(Room result) {
                if (wanted != room) {
                    if (result != null && result.isSuccess()) {
                        liveRoomApi.leaveRoom(String.valueOf(wanted.getId()), new RequestDataCallback<GeneralResultP>() {
                        });
                    }
                    return;
                }
                if (!checkCallbackData(result, false)) {
                    return;
                }
                if (!result.isSuccess()) {
                    view.showToast(result.getError_reason());
                    onRoomEnded();
                    return;
                }
                joined = true;
                loadRoom(String.valueOf(wanted.getId()));
                view.onRoomEntered(RoomFeed.joinChannel(getAppContext(), wanted.getId(), getCurrentUser().getId()));
                if (resumed) {
                    feed.start(wanted.getId());
                }
            }
        });
    }

    /** The room's feed comes while the room is in front. */
    public void setResumed(boolean resumed) {
        this.resumed = resumed;
        if (!resumed) {
            feed.stop();
        } else if (joined) {
            feed.start(room.getId());
        }
    }

    public void sendChat(String content) {
        if (!joined) {
            return;
        }
        liveRoomApi.sendRoomMessage(String.valueOf(room.getId()), content, null, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol result) {
                if (!checkCallbackData(result, false)) {
                    return;
                }
                if (!result.isSuccess()) {
                    view.showToast(result.getError_reason());
                    return;
                }
                view.onChatSent();
                feed.loadChats();
            }
        });
    }

    /** Leaves the room at the backend (if in one); its feed stops. */
    public void leave() {
        feed.close();
        if (joined) {
            liveRoomApi.leaveRoom(String.valueOf(room.getId()), new RequestDataCallback<GeneralResultP>() {
            });
        }
        joined = false;
        room = null;
    }

    /** The room has ended: the viewer's "live ended" page takes the screen's place. */
    public void onRoomEnded() {
        String roomId = String.valueOf(room.getId());
        leave();
        getRouter().toFinishLive(roomId, true);
        view.finish();
    }
}
