/*
 * Data of the backend replacement (see BackendServer): users, sessions, issued sign-in codes,
 * what users did, the "me" page's settings and feedback with its uploaded pictures, seeded from
 * seed.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {
    public final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    public final Map<String, Integer> sessions = new HashMap<>();
    public final Map<String, String> codes = new HashMap<>();
    /** Accounts whose owners asked for their deletion; a sign-in asks whether to keep them. */
    public final Set<Integer> pendingDeletion = new HashSet<>();
    /** Who each user follows, blocked, gave a remark, accosted and whose voice intro he liked. */
    public final Map<Integer, Set<Integer>> follows = new HashMap<>();
    public final Map<Integer, Set<Integer>> blacklists = new HashMap<>();
    public final Map<Integer, Map<Integer, String>> remarks = new HashMap<>();
    public final Map<Integer, Set<Integer>> rings = new HashMap<>();
    public final Map<Integer, Set<Integer>> audioLikes = new HashMap<>();
    /** Users whom a noble has forbidden to post dynamics. */
    public final Set<Integer> feedForbidden = new HashSet<>();
    /** The gifts one can give, and the gifts each user got: gift id to count. */
    public final List<JsonObject> gifts = new ArrayList<>();
    public final Map<Integer, Map<Integer, Integer>> giftsReceived = new HashMap<>();
    public final List<JsonObject> quickReplies = new ArrayList<>();
    /** Dynamics, newest first, as stored (no viewer-dependent fields), and who liked each. */
    public final List<JsonObject> dynamics = new ArrayList<>();
    public final Map<String, Set<Integer>> likes = new HashMap<>();
    public int nextDynamicId = 1;
    /** Comments on dynamics, newest first: feed_id, user_id, content and the reply_id and reply_user_id replied to. */
    public final List<JsonObject> comments = new ArrayList<>();
    public int nextCommentId = 1;
    /** Reports: reporter, reported user, reason and content. */
    public final List<JsonObject> reports = new ArrayList<>();
    /** Topics of the topic square, and the love stories over the feed. */
    public final List<JsonObject> talks = new ArrayList<>();
    public JsonObject loveStory = new JsonObject();
    /** Chat messages, reported events and requested calls, in the order they came. */
    public final List<JsonObject> messages = new ArrayList<>();
    public final List<JsonObject> events = new ArrayList<>();
    public final List<JsonObject> calls = new ArrayList<>();
    /** Who visited each user's profile, the latest visit last; ratings of anchors: from, to, score. */
    public final Map<Integer, Set<Integer>> visitors = new HashMap<>();
    public final List<JsonObject> ratings = new ArrayList<>();
    /** Each user's count of followers when the user last looked at them; the rest are new. */
    public final Map<Integer, Integer> fansSeen = new HashMap<>();
    /** The families by id. */
    public final Map<Integer, JsonObject> families = new HashMap<>();
    /**
     * The conversations each user deleted ("user:id" or "family:id"), with the newest message id
     * then: the list shows only what came later.
     */
    public final Map<Integer, Map<String, Long>> deletedChats = new HashMap<>();
    /** Per user, the newest message id read from each other user. */
    public final Map<Integer, Map<Integer, Long>> readMarks = new HashMap<>();
    /** The TV strip's news, oldest first. */
    public final List<JsonObject> televisions = new ArrayList<>();
    /** Quick voice replies of all users ("user_id", "remark", "audio_url", "duration"). */
    public final List<JsonObject> voiceReplies = new ArrayList<>();
    public int nextVoiceReplyId = 1;
    /** Common phrases of all users ("user_id", "content"). */
    public final List<JsonObject> commonWords = new ArrayList<>();
    public int nextCommonWordId = 1;
    /** The group chats (squares) by id, their messages in the order sent, muted and kicked members. */
    public final Map<Integer, JsonObject> groups = new LinkedHashMap<>();
    public final List<JsonObject> groupChats = new ArrayList<>();
    public final Map<Integer, Set<Integer>> groupMuted = new HashMap<>();
    public final Map<Integer, Map<Integer, Long>> groupKicked = new HashMap<>();
    public int nextGroupChatId = 1;
    /** The family chats, oldest first; a red packet's content holds its grabbers. */
    public final List<JsonObject> familyChats = new ArrayList<>();
    public int nextFamilyChatId = 1;
    /** Red packets the system handed out: id, amount, count (shares) and grabbed_ids. */
    public final List<JsonObject> systemRedPackets = new ArrayList<>();
    /** The "me" page's menus, banners, theme, the newest app version and the check-in rewards. */
    public final JsonObject mine = new JsonObject();

    /** Live rooms by id (those with an ended_at have ended); the live tab's top buttons. */
    public final Map<Integer, JsonObject> liveRooms = new LinkedHashMap<>();
    public int nextLiveRoomId = 1;
    /**
     * PKs by the ids of the two rooms fighting (one object under both): rooms, started_at (ms),
     * total_seconds, punish_seconds and contributions (room id → giver id → diamonds).
     */
    public final Map<Integer, JsonObject> liveFights = new HashMap<>();
    /** Each live room's chat, oldest first: id, user_id, nickname, content. */
    public final Map<Integer, List<JsonObject>> liveChats = new HashMap<>();
    /**
     * Air drops by their room's id: id, level, threshold (diamonds to fill it), diamonds (given so
     * far), full_at (ms, once full), wait_seconds (from full to open), gift {name, image_url, num}
     * and received (the ids of users who took it).
     */
    public final Map<Integer, JsonObject> airDrops = new HashMap<>();
    /** Users waiting for a speed date, by type ("audio", "video"), first come first. */
    public final Map<String, List<Integer>> speedDatingQueues = new HashMap<>();
    /** Guard relations: guardian, guarded and value (what the guardian gave). */
    public final List<JsonObject> guards = new ArrayList<>();
    /** Each user's medals: name, image_url and is_light (earned). */
    public final Map<Integer, List<JsonObject>> medals = new HashMap<>();
    public final List<JsonObject> liveTopMenus = new ArrayList<>();
    /** Each user's check-in streak (days signed in the current round) and the day of the last one. */
    public final Map<Integer, Integer> signInDays = new HashMap<>();
    public final Map<Integer, LocalDate> signInDates = new HashMap<>();
    /** Live rooms shared with users: from, to, room_user_id. */
    public final List<JsonObject> shares = new ArrayList<>();
    /** Family invites: from, to, family_id. */
    public final List<JsonObject> familyInvites = new ArrayList<>();
    /** Family notices: join applications ("apply") and exits ("exit"). */
    public final List<JsonObject> familyNotices = new ArrayList<>();
    /** Family voice rooms by id: who is in them (and since when), who is muted. */
    public final Map<Integer, JsonObject> voiceRooms = new HashMap<>();
    /** The backgrounds a voice room can show ("id", "name", "image_url"). */
    public final List<JsonObject> voiceRoomBackgrounds = new ArrayList<>();
    /** Tasks the users reported done: user_id, task. */
    public final List<JsonObject> tasks = new ArrayList<>();
    /** The kinds of feedback a user picks from ("type", "content"). */
    public final JsonArray feedbackTypes;
    public final List<JsonObject> feedbacks = new ArrayList<>();
    /** WeChat Pay orders (payment_id, user_id, url, prepayid, status) and the failures reported of them. */
    public final List<JsonObject> payments = new ArrayList<>();
    public final List<JsonObject> paymentErrors = new ArrayList<>();
    /** The diamond packs on sale (product_id, diamond, price_text). */
    public final List<JsonObject> rechargeProducts = new ArrayList<>();
    /** The merchant's WeChat Pay account: appid, partnerid and the key orders are signed with. */
    public final JsonObject wechatPay;
    /** Uploaded files by the name their url ends in. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    private int nextUserId = 1000;

    Store() {
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        wechatPay = seed.getAsJsonObject("wechat_pay");
        for (JsonElement user : seed.getAsJsonArray("users")) {
            add(user.getAsJsonObject());
        }
        for (JsonElement id : seed.getAsJsonArray("pending_deletion")) {
            pendingDeletion.add(id.getAsInt());
        }
        addAll(seed, "gifts", gifts);
        addAll(seed, "quick_replies", quickReplies);
        addAll(seed, "dynamics", dynamics);
        for (JsonObject dynamic : dynamics) {
            nextDynamicId = Math.max(nextDynamicId, dynamic.get("id").getAsInt() + 1);
        }
        addAll(seed, "talks", talks);
        loveStory = seed.getAsJsonObject("love_story");
        for (JsonElement follow : seed.getAsJsonArray("follows")) {
            follows(follow.getAsJsonArray().get(0).getAsInt()).add(follow.getAsJsonArray().get(1).getAsInt());
        }
        for (Map.Entry<String, JsonElement> seen : seed.getAsJsonObject("fans_seen").entrySet()) {
            fansSeen.put(Integer.parseInt(seen.getKey()), seen.getValue().getAsInt());
        }
        for (JsonElement family : seed.getAsJsonArray("families")) {
            families.put(family.getAsJsonObject().get("id").getAsInt(), family.getAsJsonObject());
        }
        for (JsonElement group : seed.getAsJsonArray("groups")) {
            groups.put(group.getAsJsonObject().get("id").getAsInt(), group.getAsJsonObject());
        }
        addAll(seed, "group_chats", groupChats);
        nextGroupChatId += groupChats.size();
        addAll(seed, "family_chats", familyChats);
        addAll(seed, "voice_room_backgrounds", voiceRoomBackgrounds);
        nextFamilyChatId += familyChats.size();
        feedbackTypes = seed.getAsJsonArray("feedback_types");
        for (JsonElement room : seed.getAsJsonArray("live_rooms")) {
            liveRooms.put(room.getAsJsonObject().get("id").getAsInt(), room.getAsJsonObject());
        }
        nextLiveRoomId += liveRooms.size();
        addAll(seed, "live_top_menus", liveTopMenus);
        addAll(seed, "recharge_products", rechargeProducts);
        for (String key : new String[]{"mine_menus", "mine_top_menus", "banners", "client_theme", "app_version", "sign_in"}) {
            mine.add(key, seed.get(key));
        }
    }

    private static void addAll(JsonObject seed, String name, List<JsonObject> to) {
        if (seed.has(name)) {
            for (JsonElement item : seed.getAsJsonArray(name)) {
                to.add(item.getAsJsonObject());
            }
        }
    }

    /** The set of users that user has in relation (follows, blacklists, ...), made when missing. */
    public static Set<Integer> of(Map<Integer, Set<Integer>> relation, int user) {
        return relation.computeIfAbsent(user, k -> new LinkedHashSet<>());
    }

    /** The users the user blocked, oldest first. */
    public List<Integer> blacklist(int userId) {
        return new ArrayList<>(of(blacklists, userId));
    }

    public int intOf(int userId, String field) {
        JsonObject user = users.get(userId);
        return user != null && user.has(field) ? user.get(field).getAsInt() : 0;
    }

    public JsonObject add(JsonObject user) {
        if (!user.has("id")) {
            user.addProperty("id", nextUserId);
        }
        if (!user.has("age_text")) {
            user.addProperty("age_text", user.has("age") ? user.get("age").getAsInt() + "岁" : "");
        }
        if (!user.has("audio_status")) {
            user.addProperty("audio_status", -1); // no voice tag recorded
        }
        int id = user.get("id").getAsInt();
        nextUserId = Math.max(nextUserId, id + 1);
        users.put(id, user);
        return user;
    }

    /** The first user whose field (such as "mobile" or "weixin_openid") holds value, or null. */
    public JsonObject userBy(String field, String value) {
        for (JsonObject user : users.values()) {
            if (user.has(field) && value.equals(user.get(field).getAsString())) {
                return user;
            }
        }
        return null;
    }

    /** Whom the user follows. */
    public Set<Integer> follows(int userId) {
        return follows.computeIfAbsent(userId, id -> new LinkedHashSet<>());
    }

    /** Who follows the user. */
    public List<Integer> fans(int userId) {
        List<Integer> fans = new ArrayList<>();
        for (Map.Entry<Integer, Set<Integer>> entry : follows.entrySet()) {
            if (entry.getValue().contains(userId)) {
                fans.add(entry.getKey());
            }
        }
        return fans;
    }

    /** The users the user follows who follow back. */
    public List<Integer> friends(int userId) {
        List<Integer> friends = new ArrayList<>();
        for (int id : follows(userId)) {
            if (follows(id).contains(userId)) {
                friends.add(id);
            }
        }
        return friends;
    }

    /**
     * A chat message from one user to another, numbered in the order it came; type is the kind
     * of message ("text", "gift") and content_type its chat content type.
     */
    public JsonObject addMessage(int from, int to, String contentType, String content) {
        JsonObject message = new JsonObject();
        message.addProperty("id", String.valueOf(messages.size() + 1));
        message.addProperty("sender_id", from);
        message.addProperty("receiver_id", to);
        message.addProperty("type", contentType.startsWith("text/") ? "text" : contentType);
        message.addProperty("content_type", contentType);
        message.addProperty("content", content);
        message.addProperty("created_at", System.currentTimeMillis() / 1000);
        message.addProperty("status", 1);
        messages.add(message);
        return message;
    }
}
