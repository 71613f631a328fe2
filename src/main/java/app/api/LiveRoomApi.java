/*
 * Lists the live and voice room requests the app can make: room lookup, joining and leaving, seat,
 * lock and password settings, members and bans, chat and barrage messages, fights and rankings.
 * Each method returns void and hands its answer to the RequestDataCallback typed with the
 * response, so callers read results only in that callback. Several methods take a protocol object
 * of the same type as their answer, such as LiveRoomP, UserListP or LiveUserListP.
 */
package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BarrageMessage;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.RoomChatListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Forbidden;
import com.app.model.protocol.bean.LiveFight;
import com.app.model.protocol.bean.LiveUser;
import com.app.model.protocol.bean.LiveUserListP;
import com.app.model.protocol.bean.RecommendHot;
import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.User;

/**
 * No method has a default body, so a method added here must be added to every implementing class.
 */
public interface LiveRoomApi {

    void updateLiveRoom(String url_path, LiveRoomP protocol, RequestDataCallback<LiveRoomP> RequestDataCallback);

    void getLiveUser(String url_path, int phone, RequestDataCallback<User> RequestDataCallback);

    void getForbidden(String url_path, String level, RequestDataCallback<Forbidden> RequestDataCallback);

    void getRoom(String url_path, String period, RequestDataCallback<Room> RequestDataCallback);

    void refreshRoomUsers(String url_path, UserListP protocol, RequestDataCallback<UserListP> RequestDataCallback);

    /**
     * Takes only the callback, so which users come back is fixed by the implementation, not the
     * caller; refreshRoomUsers and updateRoomUsers take a url_path and a UserListP instead.
     */
    void getRoomUsers(RequestDataCallback<UserListP> RequestDataCallback);

    /**
     * Like getRoomById and getRoomByCode it answers a Room, but it names no room, leaving the
     * choice to the implementation.
     */
    void getCurrentRoom(RequestDataCallback<Room> RequestDataCallback);

    void setRoomMode(int code, int gift_user_id, RequestDataCallback<BaseProtocol> RequestDataCallback);

    /**
     * Sends a LiveUserListP and receives one back, without a url_path.
     */
    void refreshLiveUsers(LiveUserListP protocol, RequestDataCallback<LiveUserListP> RequestDataCallback);

    void sendRoomNotice(String url_path, String type, String label, RequestDataCallback<GeneralResultP> RequestDataCallback);

    void joinRoom(String url_path, RequestDataCallback<Room> RequestDataCallback);

    void setRoomTitle(String url_path, String callback_url, RequestDataCallback<GeneralResultP> RequestDataCallback);

    void getLiveFight(String url_path, int gender_code, String birthday, RequestDataCallback<LiveFight> RequestDataCallback);

    void setRoomPassword(String url_path, String r, RequestDataCallback<GeneralResultP> RequestDataCallback);

    void updateRoomUsers(String url_path, UserListP protocol, RequestDataCallback<UserListP> RequestDataCallback);

    /**
     * Only an int identifies the target here, while the other member-control calls such as
     * banRoomUser take a url_path.
     */
    void kickRoomUser(int gender_code, RequestDataCallback<BaseProtocol> RequestDataCallback);

    void getRoomChat(String url_path, RequestDataCallback<RoomChatListP> RequestDataCallback);

    void getLiveUserInfo(int code, RequestDataCallback<LiveUser> RequestDataCallback);

    void sendRoomMessage(String url_path, String callback_id, String room, RequestDataCallback<BaseProtocol> RequestDataCallback);

    void banRoomUser(String url_path, int uid, RequestDataCallback<Forbidden> RequestDataCallback);

    /**
     * Of the send methods, only this one answers a BarrageMessage; sendRoomMessage answers a plain
     * BaseProtocol.
     */
    void sendBarrage(String url_path, String c, String address_code, String d, RequestDataCallback<BarrageMessage> RequestDataCallback);

    void getRoomMembers(String url_path, String phone, RequestDataCallback<UserListP> RequestDataCallback);

    void addRoomMembers(String url_path, UserListP protocol, RequestDataCallback<UserListP> RequestDataCallback);

    void setRoomSeat(int code, int isSupportChildLabel, String ver, RequestDataCallback<BaseProtocol> RequestDataCallback);

    void getFightInfo(int seat_num, int code, RequestDataCallback<LiveFight> RequestDataCallback);

    void getRoomByType(int num, String is_room_auth, RequestDataCallback<Room> RequestDataCallback);

    void setRoomLock(int code, int hot_status, RequestDataCallback<BaseProtocol> RequestDataCallback);

    void closeRoom(String url_path, RequestDataCallback<GeneralResultP> RequestDataCallback);

    void setRoomSpeed(String url_path, int speed, RequestDataCallback<BaseProtocol> RequestDataCallback);

    void getRoomById(String url_path, RequestDataCallback<Room> RequestDataCallback);

    void setRoomTag(String url_path, String currency_symbol, RequestDataCallback<GeneralResultP> RequestDataCallback);

    void leaveRoom(String url_path, RequestDataCallback<GeneralResultP> RequestDataCallback);

    /**
     * The url-less counterpart of updateLiveRoom, with the same LiveRoomP type going in and coming
     * out.
     */
    void saveLiveRoom(LiveRoomP protocol, RequestDataCallback<LiveRoomP> RequestDataCallback);

    void getRoomByCode(String url_path, RequestDataCallback<Room> RequestDataCallback);

    /**
     * Adds a String b beside the url_path, which addRoomMembers and updateRoomUsers lack.
     */
    void updateRoomMembers(String url_path, String b, UserListP protocol, RequestDataCallback<UserListP> RequestDataCallback);

    void getRecommendRooms(String url_path, int num, RequestDataCallback<RecommendHot> RequestDataCallback);

    void getLiveRoom(RequestDataCallback<LiveRoomP> RequestDataCallback);

    /**
     * The ranking of a category over a period (day, week, total), the page after the one
     * userList carries.
     */
    void getRankingUsers(String period, String category, UserListP userList, RequestDataCallback<UserListP> RequestDataCallback);
}
