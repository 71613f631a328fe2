package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.FamilyDecorateP;
import com.app.model.protocol.FamilyListP;
import com.app.model.protocol.FamilyNoticeListP;
import com.app.model.protocol.GroupChatMessageListP;
import com.app.model.protocol.LoveListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.User;

/**
 * Family endpoints. Results arrive only through the callback. Methods typed with BaseProtocol
 * report an outcome but carry no updated Family, so a caller that needs fresh data must fetch it
 * again.
 */
public interface FamilyApi {

    /**
     * The page is passed as an int alongside the list protocol being filled, and the result comes
     * back as the same LoveListP type.
     */
    void getLoveList(int start_page, LoveListP protocol, RequestDataCallback<LoveListP> RequestDataCallback);

    void getFamilyList(RequestDataCallback<FamilyListP> RequestDataCallback);

    void setFamilyOption(String url_path, int status, RequestDataCallback<BaseProtocol> RequestDataCallback);

    /**
     * This lookup returns a User rather than a Family, so the callback type differs from the
     * neighbouring family getters.
     */
    void getFamilyMember(String url_path, String status, RequestDataCallback<User> RequestDataCallback);

    void refreshFamilyList(String url_path, FamilyListP protocol, RequestDataCallback<FamilyListP> RequestDataCallback);

    void createFamily(String url_path, String method, String filename, RequestDataCallback<Family> RequestDataCallback);

    void joinFamily(String url_path, int uid, String start_time, String end_time, RequestDataCallback<Family> RequestDataCallback);

    void removeFamilyMembers(FamilyListP protocol, RequestDataCallback<FamilyListP> RequestDataCallback);

    void searchFamilies(String url_path, String timestamp, FamilyListP protocol, RequestDataCallback<FamilyListP> RequestDataCallback);

    void getFamily(String url_path, String sign, RequestDataCallback<Family> RequestDataCallback);

    void updateFamily(String url_path, String from, Family protocol, RequestDataCallback<Family> RequestDataCallback);

    /**
     * The setters that start with an int code take no url_path. The code is the first positional
     * int, so keep it ahead of the value it applies to.
     */
    void setFamilyNotice(int code, int start_page, RequestDataCallback<BaseProtocol> RequestDataCallback);

    void addFamilyMembers(String url_path, UserListP protocol, RequestDataCallback<UserListP> RequestDataCallback);

    void getFamilyChat(String url_path, String group_code, RequestDataCallback<Chat> RequestDataCallback);

    void refreshFamilies(FamilyListP protocol, RequestDataCallback<FamilyListP> RequestDataCallback);

    void setFamilyLevel(int code, int gift_id, RequestDataCallback<BaseProtocol> RequestDataCallback);

    void updateFamilyProfile(String url_path, String durationTime, String consumerId, String prodId, String phone, RequestDataCallback<Family> RequestDataCallback);

    void setFamilyRole(int code, int isMemberShow, RequestDataCallback<BaseProtocol> RequestDataCallback);

    void bindFamily(String url_path, String callback_url, RequestDataCallback<Family> RequestDataCallback);

    void getFamilyUsers(int gender, String url_path, UserListP protocol, RequestDataCallback<UserListP> RequestDataCallback);

    void unbindFamily(String agoraDialogId, RequestDataCallback<Family> RequestDataCallback);

    void sendFamily(int gender, Family Family, RequestDataCallback<Family> RequestDataCallback);

    void sendFamilyChat(Chat Chat, RequestDataCallback<Chat> RequestDataCallback);

    void leaveFamily(String url_path, int type, RequestDataCallback<BaseProtocol> RequestDataCallback);

    void getFamilyDetail(String url_path, String former_sale_service_phone, RequestDataCallback<Family> RequestDataCallback);

    void applyFamily(String url_path, String ver, RequestDataCallback<BaseProtocol> RequestDataCallback);

    void setFamilyFlag(int code, int is_matchmaker, RequestDataCallback<BaseProtocol> RequestDataCallback);

    void getMyFamily(RequestDataCallback<Family> RequestDataCallback);

    void setFamilyState(int code, int keep_list, RequestDataCallback<BaseProtocol> RequestDataCallback);

    void acceptFamily(String url_path, RequestDataCallback<BaseProtocol> RequestDataCallback);

    void rejectFamily(String url_path, RequestDataCallback<BaseProtocol> RequestDataCallback);

    void getFamilyInfo(String url_path, String callId, RequestDataCallback<Family> RequestDataCallback);

    void dissolveFamily(String url_path, RequestDataCallback<Family> RequestDataCallback);

    /**
     * Three ints in a row. A swapped argument still compiles, so the order must be checked at
     * every call site.
     */
    void setFamilyRights(int code, int block_user_id, int action_name, RequestDataCallback<BaseProtocol> RequestDataCallback);

    void quitFamily(String url_path, RequestDataCallback<BaseProtocol> RequestDataCallback);

    void deleteFamily(String url_path, RequestDataCallback<BaseProtocol> RequestDataCallback);

    void setFamilyTitle(String url_path, int uid, RequestDataCallback<BaseProtocol> RequestDataCallback);

    void setPassword(String url_path, String password, RequestDataCallback<BaseProtocol> RequestDataCallback);

    void getFamilyMessages(String url_path, String audio, RequestDataCallback<GroupChatMessageListP> RequestDataCallback);

    /**
     * The decoration protocol is both the input and the callback's result type.
     */
    void updateFamilyDecor(int code, String url_path, FamilyDecorateP Main, RequestDataCallback<FamilyDecorateP> RequestDataCallback);

    void updateFamilyInfo(int code, Family Family, RequestDataCallback<Family> RequestDataCallback);

    /** Asks the backend to put a call ("video" or "audio") through to user; from names the page. */
    void startCall(User user, String type, String from);

    /**
     * The families of a list tab (by its url), or, with a keyword, those whose name holds it; page
     * counts from 1.
     */
    void getFamilies(String url, String keyword, int page, RequestDataCallback<FamilyListP> callback);

    /** Founds a family named name with the signed-in user as its patriarch. */
    void foundFamily(String name, RequestDataCallback<Family> callback);

    /** Founds a family with its notice (descriptions). */
    void foundFamily(String name, String descriptions, RequestDataCallback<Family> callback);

    /** The users the family keeps out. */
    void getFamilyBlackList(int familyId, RequestDataCallback<UserListP> callback);

    void removeFamilyBlack(int familyId, int userId, RequestDataCallback<BaseProtocol> callback);

    /** Sets who may join (see Family.join_condition). */
    void setJoinCondition(int familyId, int condition, RequestDataCallback<BaseProtocol> callback);

    /** The family's members (type 1) or visitors (type 2), page by page from 1. */
    void getFamilyMembers(int familyId, int type, int page, RequestDataCallback<UserListP> callback);

    /** Mutes the member, or lifts the mute of a muted one. */
    void muteMember(int familyId, int userId, RequestDataCallback<BaseProtocol> callback);

    void kickMember(int familyId, int userId, RequestDataCallback<BaseProtocol> callback);

    /** Makes the member an elder (1) or no longer one (0). */
    void setFamilyElder(int familyId, int userId, int elder, RequestDataCallback<BaseProtocol> callback);

    /** Hands the patriarch role to the member. */
    void transferPatriarch(int familyId, int userId, RequestDataCallback<BaseProtocol> callback);

    /** The signed-in user asks to join the family. */
    void applyToFamily(int familyId, RequestDataCallback<BaseProtocol> callback);

    /** The family's notices of a type ("apply" or "exit"), newest first, page by page from 1. */
    void getFamilyNotices(String familyId, String type, int page, RequestDataCallback<FamilyNoticeListP> callback);

    /** Agrees to ("1") or ignores ("2") the applications of the ids (comma-separated). */
    void handleApplies(String familyId, String ids, String status, RequestDataCallback<BaseProtocol> callback);

    /** Changes what is given of the family's avatar, name and description (empty: unchanged). */
    void editFamily(int familyId, String avatar, String name, String descriptions, RequestDataCallback<BaseProtocol> callback);

    /** The patriarch dissolves the family, saying why. */
    void dissolveFamily(int familyId, String reason, RequestDataCallback<BaseProtocol> callback);

    /** The signed-in user enters the family's chat (a red packet's id when opened from one). */
    void enterFamily(String familyId, String redPacketId, RequestDataCallback<Family> callback);

    /** Recalls the signed-in user's own chat; the answer is the recall notice. */
    void recallChat(String familyId, String chatId, RequestDataCallback<Chat> callback);

    /** Deletes the chat from the family's history. */
    void deleteFamilyChat(String familyId, int chatId, RequestDataCallback<BaseProtocol> callback);

    void setMemberLevel(int familyId, int userId, int level, RequestDataCallback<BaseProtocol> callback);

    /** Mutes the whole family (1) or lifts it (0). */
    void setFamilyMute(int familyId, int open, RequestDataCallback<BaseProtocol> callback);

    void dismissFamily(String familyId, RequestDataCallback<BaseProtocol> callback);

    void updateMemberRole(String familyId, int op, RequestDataCallback<BaseProtocol> callback);

    /** The signed-in user's daily sign-in in the family. */
    void signIn(String familyId, RequestDataCallback<Family> callback);

    /** A member as the family shows them. */
    void getMemberInfo(String familyId, String userId, RequestDataCallback<User> callback);

    /** The signed-in user has read the family's chats up to now; flag is the voice room's id or 0. */
    void reportReadStatus(int familyId, int flag, RequestDataCallback<BaseProtocol> callback);

    /** The family's chats newer than the one of lastId (what the chat screen polls for). */
    void getNewFamilyChats(String familyId, String lastId, RequestDataCallback<GroupChatMessageListP> callback);
}
