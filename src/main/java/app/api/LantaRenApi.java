package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.VoiceRoomForbiddenUserP;
import com.app.model.protocol.bean.FamilyVoiceRoomP;

/**
 * The family voice room ("LantaRen") endpoints: entering and leaving the room, its elders and the
 * users muted in it.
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
}
