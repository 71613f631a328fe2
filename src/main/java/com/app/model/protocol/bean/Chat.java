/*
 * Models one chat message. The content_type string decides its kind through the is... tests, and
 * content holds JSON that the typed getters parse on demand into Content, Audio, Image, Game or
 * RedPacket. action and top mark recall, pin and expired-pin messages. isAtOwn and isSelfSend
 * relate the message to a given user id or to the user held by BaseRuntimeData.
 */
package com.app.model.protocol.bean;

import com.app.model.BaseRuntimeData;
import com.app.model.protocol.BaseProtocol;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class Chat extends BaseProtocol {
    private String id;
    /**
     * A long local id kept apart from the String server id.
     */
    private long local_id;
    private int family_id;
    private String content_type;
    private String content;
    private String action;
    private String action_chat_id;
    private String mention_ids;
    private int top;
    private int status;
    private long created_at;
    private User sender;
    private int sender_id;
    private String tag;
    private int diamond;
    private int error_code;
    private String chat_placeholder;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getLocal_id() {
        return local_id;
    }

    public void setLocal_id(long local_id) {
        this.local_id = local_id;
    }

    public int getFamily_id() {
        return family_id;
    }

    public void setFamily_id(int family_id) {
        this.family_id = family_id;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAction_chat_id() {
        return action_chat_id;
    }

    public String getMention_ids() {
        return mention_ids;
    }

    public void setMention_ids(String mention_ids) {
        this.mention_ids = mention_ids;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public int getSender_id() {
        return sender_id;
    }

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getDiamond() {
        return diamond;
    }

    public int getError_code() {
        return error_code;
    }

    public String getChat_placeholder() {
        return chat_placeholder;
    }

    /**
     * Each typed getter parses content again with no caching, so keep the result if it is used
     * more than once.
     */
    public Content getContentObject() {
        return parseContent(Content.class);
    }

    public Audio getAudio() {
        return parseContent(Audio.class);
    }

    public Image getImage() {
        return parseContent(Image.class);
    }

    public Game getGame() {
        return parseContent(Game.class);
    }

    public RedPacket getRedPacket() {
        return parseContent(RedPacket.class);
    }

    /**
     * Shared by all typed getters: it parses content into the given class or gives null.
     */
    private <T> T parseContent(Class<T> type) {
        // Null or empty content gives null before Gson is ever called.
        if (content == null || content.isEmpty()) {
            return null;
        }
        // A new Gson is made per call; malformed JSON raises JsonSyntaxException, caught here so
        // the caller gets null.
        try {
            return new Gson().fromJson(content, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public boolean isText() {
        return "text/normal".equals(content_type);
    }

    public boolean isTextMention() {
        return "text/mention".equals(content_type);
    }

    /**
     * Matches by prefix, so "image/png" and "image/gif" both count; text and the game kinds need
     * an exact match.
     */
    public boolean isImage() {
        return content_type != null && content_type.startsWith("image/");
    }

    public boolean isAudio() {
        return content_type != null && content_type.startsWith("audio/");
    }

    public boolean isGameFinger() {
        return "game/finger".equals(content_type);
    }

    public boolean isGameDice() {
        return "game/dice".equals(content_type);
    }

    public boolean isTip() {
        return content_type != null && content_type.startsWith("tip/");
    }

    public boolean isRedPacket() {
        return content_type != null && content_type.startsWith("redpacket/");
    }

    public boolean isRoomNotify() {
        return "room/notify".equals(content_type);
    }

    public boolean isTelevision() {
        return content_type != null && content_type.startsWith("television/");
    }

    public boolean isRecall() {
        return "recall".equals(action);
    }

    public boolean isSetTop() {
        return "set_top".equals(action);
    }

    public boolean isTopPast() {
        return "top_past".equals(action);
    }

    /**
     * Only the value 1 counts as pinned; 0, 2 or -1 give false.
     */
    public boolean isTop() {
        return top == 1;
    }

    /** Whether userId is one of the comma-separated mention_ids. */
    public boolean isAtOwn(int userId) {
        // Null or empty mention_ids means no mention, so the split below never runs on null.
        if (mention_ids == null || mention_ids.isEmpty()) {
            return false;
        }
        // The id is turned into text so it can be compared with the split parts.
        String own = String.valueOf(userId);
        // Each part is trimmed before comparing: "12, 34" with userId 34 gives true, and "123"
        // with userId 12 gives false.
        for (String id : mention_ids.split(",")) {
            if (own.equals(id.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives false when BaseRuntimeData has no instance, no user, or the message has no sender;
     * otherwise it compares the two users' ids.
     */
    public boolean isSelfSend() {
        BaseRuntimeData runtime = BaseRuntimeData.getInstance();
        User self = runtime == null ? null : runtime.getUser();
        return sender != null && self != null && sender.getId() == self.getId();
    }
}
