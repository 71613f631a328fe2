package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.FamilyDecorateP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.VoiceRoomForbiddenUserP;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.VoiceRoomPrepare;

/**
 * The family voice room ("LantaRen") endpoints: opening, entering and leaving the room, its elders
 * and the users muted in it, its contribution rank and its background.
 */
public interface LantaRenApi {

    /** Enters the voice room of the family; the answer is the room as the user sees it. */
    void enterRoom(int familyId, RequestDataCallback<FamilyVoiceRoomP> callback);

    /** Leaves the room; the answer tells how long the user stayed. */
    void leaveRoom(int roomId, RequestDataCallback<FamilyVoiceRoomP> callback);

    /** The elders of the room's family (one list, not paged). */
    void getElderList(int roomId, RequestDataCallback<VoiceRoomForbiddenUserP> callback);

    /** The next page of the users muted in the room, after the page the protocol holds. */
    void getForbiddenList(int roomId, VoiceRoomForbiddenUserP protocol, RequestDataCallback<VoiceRoomForbiddenUserP> callback);

    void removeForbiddenUser(int roomId, int userId, RequestDataCallback<BaseProtocol> callback);

    /** What opening the room (a family's room id) starts from; only its managers may. */
    void prepare(String roomId, RequestDataCallback<VoiceRoomPrepare> callback);

    /** Opens the room under the name. */
    void createRoom(String roomId, String name, RequestDataCallback<BaseProtocol> callback);

    /** The room's contributors, the most first (their rank_value). */
    void getRankList(int roomId, RequestDataCallback<UserListP> callback);

    /** The backgrounds the room can show, the one it shows selected. */
    void getBackgrounds(int roomId, RequestDataCallback<FamilyDecorateP> callback);

    void setBackground(int roomId, int backgroundId, RequestDataCallback<BaseProtocol> callback);
}
