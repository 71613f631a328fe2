package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.CallRecordListP;
import com.app.model.protocol.CommentOptionListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GroupChatListP;
import com.app.model.protocol.GroupChatMessageListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Close;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.ReportHeart;
import com.app.model.protocol.bean.SpeedDating;
import com.app.model.protocol.bean.ThrowBallDialogInfo;
import com.app.model.protocol.bean.User;

/**
 * Group endpoints. Every method returns void and delivers its typed result only through the
 * RequestDataCallback, so callers must handle the outcome there and not after the call returns.
 */
public interface GroupApi {

    void joinGroup(String url_path, RequestDataCallback<BaseProtocol> RequestDataCallback);

    void saveCallRecords(CallRecordListP protocol, RequestDataCallback<CallRecordListP> RequestDataCallback);

    void createGroup(String url_path, String agora_dialog_id, String duration, String charging_rule, String template, String latitude, RequestDataCallback<GeneralResultP> RequestDataCallback);

    /**
     * The state string and the int flag are separate arguments. Passing them in the wrong order
     * still compiles only if the types differ, which here they do.
     */
    void updateGroup(String url_path, String id, String state, int flag, RequestDataCallback<BaseProtocol> RequestDataCallback);

    void getGroupDialog(String url_path, RequestDataCallback<AgoraDialog> RequestDataCallback);

    void saveGroupDialog(AgoraDialog agoraDialog, RequestDataCallback<AgoraDialog> RequestDataCallback);

    void closeGroup(String url_path, String agora_dialog_id, RequestDataCallback<Close> RequestDataCallback);

    void getSpeedDating(String url_path, RequestDataCallback<SpeedDating> RequestDataCallback);

    void getCommentOptions(String url_path, RequestDataCallback<CommentOptionListP> RequestDataCallback);

    void matchSpeedDating(String url_path, String action, RequestDataCallback<SpeedDating> RequestDataCallback);

    void reportHeart(String url_path, RequestDataCallback<ReportHeart> RequestDataCallback);

    void getThrowBallInfo(String url_path, RequestDataCallback<ThrowBallDialogInfo> RequestDataCallback);

    void saveAgoraDialog(String url_path, String agora_dialog_id, RequestDataCallback<AgoraDialog> RequestDataCallback);

    /**
     * The int code comes before url_path here, unlike the other methods, so check the argument
     * order when calling.
     */
    void setGroupOption(int code, String url_path, String va, RequestDataCallback<BaseProtocol> RequestDataCallback);

    /** The group chat's info (name, icon, banners, mention colour...). */
    void getGroupChat(int group_id, RequestDataCallback<GroupChat> callback);

    /**
     * The group's messages, oldest first: those after after_id, else a page of those before
     * before_id, else the latest page.
     */
    void getGroupChats(int group_id, String after_id, String before_id, RequestDataCallback<GroupChatMessageListP> callback);

    /** Sends a message; mention_ids, comma-separated, makes it a mention of those users. */
    void sendGroupChat(int group_id, String content_type, String content, String mention_ids, RequestDataCallback<Chat> callback);

    /** A member's card, with what the signed-in user may do to the member (mute, kick). */
    void getGroupMember(int group_id, int user_id, RequestDataCallback<User> callback);

    /** Mutes (1) or unmutes (0) a member. */
    void forbidGroupMember(int group_id, int user_id, int forbidden, RequestDataCallback<GeneralResultP> callback);

    /** Puts a member out of the group for 30 minutes. */
    void kickGroupMember(int group_id, int user_id, RequestDataCallback<GeneralResultP> callback);

    /** The group's contribution ranking, the most active member first. */
    void getGroupRanking(int group_id, RequestDataCallback<UserListP> callback);

    /** The group chats the signed-in user is in. */
    void getMyGroups(RequestDataCallback<GroupChatListP> callback);

    /** The group's members, its owner and admins first. */
    void getGroupMembers(int group_id, RequestDataCallback<UserListP> callback);
}
