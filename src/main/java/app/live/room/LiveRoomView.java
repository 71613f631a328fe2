/*
 * Declares the callbacks a live-room screen receives on top of BaseView. They cover room lifecycle
 * and errors, room info, online count and rank changes, and users joining. They also cover chat,
 * barrage and gift messages, fight start, update and end, chat history and list paging, banners,
 * level upgrades and air drops. Each method names an event and passes its data; the interface
 * holds no state.
 */
package app.live.room;

import mvp.BaseView;

import com.app.model.protocol.BarrageMessage;
import com.app.model.protocol.bean.AirDrop;
import com.app.model.protocol.bean.AirDropActivities;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.LevelUpgradeInfo;
import com.app.model.protocol.bean.LiveFight;
import com.app.model.protocol.bean.LiveUser;
import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.RoomChat;
import com.app.model.protocol.bean.RoomRank;

import java.util.List;

public interface LiveRoomView extends BaseView {

    void onRoomEntered(Room room);

    void onRoomRefreshed(Room room);

    void onRoomClosed();

    void onLiveEnded();

    void onRoomInfoChanged(Room room);

    void onOnlineCountChanged(int count);

    void onUserJoined(LiveUser user);

    void onRankUpdated(RoomRank rank);

    void onChatReceived(RoomChat chat);

    void onBarrageReceived(BarrageMessage barrage);

    void onFightStarted(LiveFight fight);

    void onFightUpdated(LiveFight fight);

    void onFightEnded(LiveFight fight);

    void onGiftReceived(Gift gift);

    void onChatHistoryLoaded(List<RoomChat> chats);

    void onChatListAppended(List<RoomChat> chats);

    void onListRefreshed();

    void onRoomUpdated(Room room);

    void onChatSent(RoomChat info);

    void onBannersLoaded(List<Banner> list);

    void onLevelUpgraded(LevelUpgradeInfo info);

    void onAirDropActivities(AirDropActivities info);

    void onListEmpty();

    void onAirDropReceived(AirDrop info);

    void onRoomError();

    void onChatDeleted(RoomChat info);

    void onChatPinned(RoomChat info);
}
