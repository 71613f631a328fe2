package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.GroupChat;

public interface FamilyVoiceApi {
    /** Makes a group chat of the members (comma-separated ids) named name. */
    void createGroupChat(String name, String members, RequestDataCallback<GroupChat> callback);
}
