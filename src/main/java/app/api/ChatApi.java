package app.api;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ChatListP;
import com.app.model.protocol.ChatMsgListP;
import com.app.model.protocol.EmoticonListP;
import com.app.model.protocol.FastWordListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.MenuListP;
import com.app.model.protocol.QuickReplyListP;
import com.app.model.protocol.TopicListP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.InputReport;
import com.app.model.protocol.bean.User;

/**
 * Chat endpoints. Every result arrives only through the callback, typed per method.
 */
public interface ChatApi {
    void getQuickReplies(RequestDataCallback<QuickReplyListP> RequestDataCallback);

    void getTopics(String url_path, String keyword, int uid, RequestDataCallback<TopicListP> RequestDataCallback);

    void getEmoticons(String url_path, String show_guard, RequestDataCallback<EmoticonListP> RequestDataCallback);

    void setChatEnabled(String url_path, boolean enableWatermarkInList, RequestDataCallback<GeneralResultP> RequestDataCallback);

    void deleteChat(String id, String type, RequestDataCallback<BaseProtocol> RequestDataCallback);

    /**
     * Four String parameters in a row. A swapped order still compiles, so each call must follow
     * this order exactly.
     */
    void sendChatMessage(String url_path, String message_type, String id, String type, RequestDataCallback<BaseProtocol> RequestDataCallback);

    void getQuickRepliesByType(String url_path, RequestDataCallback<QuickReplyListP> RequestDataCallback);

    /** A quick voice reply of the signed-in user from a recording (audio_url, duration in seconds). */
    void addQuickReply(String chat_id, long duration, String audio_url, String remark, RequestDataCallback<BaseProtocol> callback);

    void updateQuickReply(String id, String remark, RequestDataCallback<BaseProtocol> callback);

    void deleteQuickReply(String id, RequestDataCallback<BaseProtocol> callback);

    /** The signed-in user's common phrases. */
    void getCommonWords(RequestDataCallback<FastWordListP> callback);

    void addCommonWords(String content, RequestDataCallback<BaseProtocol> callback);

    void deleteCommonWords(String id, RequestDataCallback<BaseProtocol> callback);

    void sendChat(String url_path, String transparent, RequestDataCallback<Chat> RequestDataCallback);

    /**
     * This takes a ChatMsgDM from the dao bean package but yields a protocol Chat. Callers that
     * keep the stored message must map the result back themselves.
     */
    void saveChatMessage(ChatMsgDM chatMessage, RequestDataCallback<Chat> RequestDataCallback);

    void searchQuickReplies(String keyword, String state, RequestDataCallback<QuickReplyListP> RequestDataCallback);

    void reportChat(String url_path, String code, RequestDataCallback<BaseProtocol> RequestDataCallback);

    /**
     * An int id followed by two Strings. Only the first position is guarded by its type.
     */
    void getInputReport(int activity_id, String is_auto_focus, String type, RequestDataCallback<InputReport> RequestDataCallback);

    void getChatMenu(RequestDataCallback<MenuListP> RequestDataCallback);

    /** The signed-in user's conversations: each one's last message and unread count. */
    void getChatList(RequestDataCallback<ChatListP> callback);

    void markChatRead(String url_path, String msg_id, RequestDataCallback<BaseProtocol> RequestDataCallback);

    void getChat(String url_path, RequestDataCallback<Chat> RequestDataCallback);

    void deleteChatHistory(String url_path, RequestDataCallback<GeneralResultP> RequestDataCallback);

    void getChatById(String url_path, RequestDataCallback<Chat> RequestDataCallback);

    void getQuickReplyByName(String url_path, RequestDataCallback<QuickReplyListP> RequestDataCallback);

    /** A chat message to receiver_id telling of a gift the signed-in user gave. */
    void sendGiftMessage(int receiver_id, int gift_id, String room_id, String from, RequestDataCallback<BaseProtocol> RequestDataCallback);

    /** Sends the quick reply to user_id as a hello, on one of the signed-in user's free chat cards. */
    void sayHello(int user_id, String quick_reply_id, RequestDataCallback<User> RequestDataCallback);

    /**
     * The one-to-one messages with user_id, oldest first: the page older than before_id (the
     * newest page when empty), or, with after_id, every message after that one.
     */
    void getChatMessages(int user_id, String before_id, String after_id, RequestDataCallback<ChatMsgListP> RequestDataCallback);

    /**
     * Sends a message to receiver_id. file, a local picture or voice path or empty, goes with it;
     * the answer is the message as stored, with the file's url in its content.
     */
    void sendMessage(int receiver_id, String content_type, String content, String file, RequestDataCallback<ChatMsgDM> RequestDataCallback);
}
