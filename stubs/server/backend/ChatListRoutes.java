/*
 * Messages tab endpoints of the backend replacement (see BackendServer): the menu rows above the
 * conversations (new followers, the chat square, the caller's family), the caller's
 * conversations computed from the one-to-one messages (the last one and how many are unread),
 * reading and deleting a conversation, and the TV strip's news; with them the quick replies and
 * common phrases of QuickReplyRoutes. Registered after ChatRoutes: a page of messages fetched is
 * a page read.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static backend.BackendServer.error;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;

class ChatListRoutes {
    /** How often the TV strip asks for news, in seconds. */
    static final int TELEVISION_SECONDS = 60;

    private final Store store;

    ChatListRoutes(BackendServer server) {
        store = server.store;
        server.route("ChatApi/getChatMenu", signedIn((params, me) -> {
            JsonArray list = new JsonArray();
            int fans = store.fans(me).size();
            list.add(menu("visitor", "新的关注", "关注你的人都在这里", "app://users/fans", Math.max(0, fans - store.fansSeen.getOrDefault(me, 0))));
            list.add(menu("group", "聊天广场", "和大家一起聊聊", "app://group_chat", 0));
            JsonObject family = store.families.get(store.intOf(me, "family_id"));
            if (family != null) {
                list.add(menu("family", str(family, "name"), "家族群聊", "app://family_chat", 0));
            }
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            return ok(answer);
        }));
        server.route("ChatApi/getChatList", signedIn((params, me) -> {
            JsonObject answer = new JsonObject();
            answer.add("list", conversations(me));
            return ok(answer);
        }));
        server.route("ChatApi/markChatRead", signedIn((params, me) -> {
            int other = Integer.parseInt(str(params, "url_path"));
            String msgId = str(params, "msg_id");
            read(me, other, msgId.isEmpty() ? Long.MAX_VALUE : Long.parseLong(msgId));
            return ok(new JsonObject());
        }));
        BackendServer.Route messages = server.routeOf("ChatApi/getChatMessages");
        server.route("ChatApi/getChatMessages", (params, call) -> {
            JsonElement answer = messages.answer(params, call);
            JsonObject page = answer.getAsJsonObject();
            if (call.userId != null && page.has("chats")) {
                for (JsonElement chat : page.getAsJsonArray("chats")) {
                    read(call.userId, params.get("user_id").getAsInt(), chat.getAsJsonObject().get("id").getAsLong());
                }
            }
            return answer;
        });
        server.route("ChatApi/deleteChat", signedIn((params, me) -> {
            String id = str(params, "id");
            String type = str(params, "type");
            if (id.isEmpty() || !("user".equals(type) || "family".equals(type))) {
                return error(-1, "参数错误");
            }
            store.deletedChats.computeIfAbsent(me, k -> new HashMap<>()).put(type + ":" + id, (long) store.messages.size());
            return ok(new JsonObject());
        }));
        server.route("NoticeApi/getTelevisions", signedIn((params, me) -> {
            String lastId = str(params, "last_id");
            int after = lastId.isEmpty() ? 0 : Integer.parseInt(lastId);
            JsonArray televisions = new JsonArray();
            store.televisions.stream().filter(t -> t.get("id").getAsInt() > after).forEach(televisions::add);
            JsonObject answer = new JsonObject();
            answer.add("televisions", televisions);
            answer.addProperty("update_time", TELEVISION_SECONDS);
            return ok(answer);
        }));
        new QuickReplyRoutes(server);
    }

    private void read(int me, int other, long upTo) {
        store.readMarks.computeIfAbsent(me, k -> new HashMap<>()).merge(other, Math.min(upTo, store.messages.size()), Math::max);
    }

    /**
     * One per user me exchanged messages with since deleting that conversation: the user, the
     * last message and how many of theirs me has not read.
     */
    private JsonArray conversations(int me) {
        Map<Integer, JsonObject> byUser = new LinkedHashMap<>();
        Map<String, Long> deleted = store.deletedChats.getOrDefault(me, new HashMap<>());
        Map<Integer, Long> read = store.readMarks.getOrDefault(me, new HashMap<>());
        for (JsonObject message : store.messages) {
            int from = message.get("sender_id").getAsInt();
            int to = message.get("receiver_id").getAsInt();
            int other = from == me ? to : from;
            long id = message.get("id").getAsLong();
            if (from != me && to != me || id <= deleted.getOrDefault("user:" + other, 0L) || !store.users.containsKey(other) && !system(other)) {
                continue;
            }
            JsonObject chat = byUser.computeIfAbsent(other, k -> conversation(other, store.users.get(other)));
            chat.addProperty("content", summary(message));
            chat.addProperty("lastMsgId", str(message, "id"));
            chat.addProperty("updatedAt", message.get("created_at").getAsLong() * 1000);
            if (to == me && id > read.getOrDefault(other, 0L)) {
                chat.addProperty("unReadCount", chat.get("unReadCount").getAsInt() + 1);
            }
        }
        JsonArray list = new JsonArray();
        byUser.values().forEach(list::add);
        return list;
    }

    /** The system conversations (1, 2 and 5) have no user: their rows are named 系统消息. */
    private static boolean system(int id) {
        return id == 1 || id == 2 || id == 5;
    }

    private static JsonObject conversation(int id, JsonObject user) {
        JsonObject chat = new JsonObject();
        chat.addProperty("userId", id);
        chat.addProperty("nickName", user == null ? "系统消息" : str(user, "nickname"));
        chat.addProperty("avatar_url", user == null ? "" : str(user, "avatar_url"));
        chat.addProperty("unReadCount", 0);
        return chat;
    }

    /** The text a conversation row shows of its last message. */
    private static String summary(JsonObject message) {
        String type = str(message, "content_type");
        String content = str(message, "content");
        if (type.startsWith("image/")) {
            return "[图片]";
        }
        if (type.startsWith("audio/")) {
            return "[语音]";
        }
        if (content.startsWith("{")) {
            JsonObject body = JsonParser.parseString(content).getAsJsonObject();
            return body.has("content") ? str(body, "content") : "";
        }
        return content;
    }

    private static JsonObject menu(String type, String title, String subTitle, String url, int tips) {
        JsonObject menu = new JsonObject();
        menu.addProperty("type", type);
        menu.addProperty("title", title);
        menu.addProperty("sub_title", subTitle);
        menu.addProperty("url", url);
        menu.addProperty("tip_num", tips);
        return menu;
    }

    interface SignedIn {
        JsonObject answer(JsonObject params, int me);
    }

    /** An endpoint for signed-in callers; me is the caller's id. */
    static BackendServer.Route signedIn(SignedIn route) {
        return (params, call) -> call.userId == null ? error(-100, "请先登录") : route.answer(params, call.userId);
    }
}
