package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.MenuListP;
import com.app.model.protocol.ClientThemesP;
import com.app.model.protocol.FeeSettingP;
import com.app.model.protocol.PluginUpdateP;
import com.app.model.protocol.SwitchSettingP;
import com.app.model.protocol.ShareP;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.User;

public interface MiscApi {
    void reportEvent(String user_id, String type, String name, int value, String extra);
    void getClientThemes(RequestDataCallback<ClientThemesP> callback);

    /**
     * A tip_popup comes back when a newer version than version_name is out.
     */
    void checkVersion(String version_name, RequestDataCallback<PluginUpdateP> callback);

    /**
     * Tells the backend a task of the user's (such as "daily_bonus") was done.
     */
    void reportTask(String task, int value, RequestDataCallback<BaseProtocol> callback);

    /**
     * The rows the backend offers on the settings screens for the signed-in user.
     */
    void getSettingMenus(RequestDataCallback<MenuListP> callback);

    /**
     * Closes (is_open 0) or opens the purview setting of the place click_type ("meet", "chatlist").
     */
    void updatePurviewSetting(String user_id, String type, String click_type, int is_open, RequestDataCallback<GeneralResultP> callback);

    /** The family voice room calls of the family chat; type is the answer's class. */
    void enterRoom(int roomId, Class<FamilyVoiceRoomP> type, RequestDataCallback<FamilyVoiceRoomP> callback);

    void joinLantaRen(int roomId, Class<FamilyVoiceRoomP> type, RequestDataCallback<FamilyVoiceRoomP> callback);

    void enterFamilyLantaRen(int familyId, String password, Class<FamilyVoiceRoomP> type, RequestDataCallback<FamilyVoiceRoomP> callback);

    void leaveRoom(int roomId, RequestDataCallback<BaseProtocol> callback);

    void setChatPrivacy(int roomId, int open, RequestDataCallback<BaseProtocol> callback);

    void setChatRoomStatus(int roomId, int open, RequestDataCallback<BaseProtocol> callback);

    void setAdminRole(int roomId, int admin, RequestDataCallback<BaseProtocol> callback);

    void setChatMute(int roomId, int mute, RequestDataCallback<BaseProtocol> callback);

    void getRoomUserInfo(int roomId, int userId, RequestDataCallback<User> callback);

    /** The signed-in user's chat and call fees, with the prices each may be set to. */
    void getFeeSetting(RequestDataCallback<FeeSettingP> callback);

    /** Sets the fee of type to price; answers the fees as saved. */
    void saveFee(String type, int price, RequestDataCallback<FeeSettingP> callback);

    /** The signed-in user's goddess switches (answering video and voice calls). */
    void getGoddessSetting(RequestDataCallback<SwitchSettingP> callback);

    /** Turns the goddess switch key on (1) or off (0); answers the switches as saved. */
    void saveGoddessSetting(String key, int status, RequestDataCallback<SwitchSettingP> callback);
    /** The signed-in user's share link for from ("link", "poster", "live", "family"). */
    void getShareInfo(String from, RequestDataCallback<ShareP> callback);
}
