/*
 * Chat routes of the backend replacement: the one-to-one messages between two users, paged back
 * from the newest, the ones newer than the last the app holds (the IM delivery), and sending a
 * message, with its picture or voice file kept and served back under /files/.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static backend.BackendServer.error;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;

class ChatRoutes {
    static final int MESSAGES_PER_PAGE = 20;

    private final Store store;
    private final BackendServer server;

    ChatRoutes(BackendServer server) {
        this.server = server;
        store = server.store;
        // Older than before_id (the newest page when empty), or every message after after_id.
        server.route("ChatApi/getChatMessages", (params, call) -> {
            if (call.userId == null) {
                return error(-1, "请先登录");
            }
            int other = params.get("user_id").getAsInt();
            long before = id(str(params, "before_id"), Long.MAX_VALUE);
            long after = id(str(params, "after_id"), -1);
            List<JsonObject> between = new ArrayList<>();
            for (JsonObject message : store.messages) {
                long id = message.get("id").getAsLong();
                if (between(message, call.userId, other) && id < before && id > after) {
                    between.add(message);
                }
            }
            int from = after < 0 ? Math.max(0, between.size() - MESSAGES_PER_PAGE) : 0;
            JsonArray chats = new JsonArray();
            for (JsonObject message : between.subList(from, between.size())) {
                chats.add(withSender(message));
            }
            JsonObject answer = new JsonObject();
            answer.add("chats", chats);
            return ok(answer);
        });
        server.route("ChatApi/sendMessage", (params, call) -> {
            if (call.userId == null) {
                return error(-1, "请先登录");
            }
            int to = params.get("receiver_id").getAsInt();
            if (!store.users.containsKey(to)) {
                return error(-1, "用户不存在");
            }
            if (Store.of(store.blacklists, to).contains(call.userId)) {
                return error(-1, "对方已将你拉黑");
            }
            String contentType = str(params, "content_type");
            String content = str(params, "content");
            JsonElement file = params.get("file");
            if (file != null && file.isJsonObject()) {
                content = withFile(contentType, content, file.getAsJsonObject());
            }
            if (contentType.isEmpty() || content.trim().isEmpty()) {
                return error(-1, "消息不能为空");
            }
            return ok(withSender(store.addMessage(call.userId, to, contentType, content)));
        });
    }

    /** The file kept under a new name, its url put in the content as a picture's or a voice's. */
    private String withFile(String contentType, String content, JsonObject file) {
        String name = "chat-" + (store.files.size() + 1) + "-" + str(file, "name");
        store.files.put(name, Base64.getDecoder().decode(str(file, "data")));
        String url = server.baseUrl() + "/files/" + name;
        JsonObject body = content.isEmpty() ? new JsonObject() : JsonParser.parseString(content).getAsJsonObject();
        if (contentType.startsWith("audio/")) {
            body.addProperty("audio_url", url);
        } else {
            body.addProperty("big_url", url);
            body.addProperty("preview_url", url);
        }
        return body.toString();
    }

    static boolean between(JsonObject message, int me, int other) {
        int from = message.get("sender_id").getAsInt();
        int to = message.get("receiver_id").getAsInt();
        return from == me && to == other || from == other && to == me;
    }

    private static long id(String value, long none) {
        return value.isEmpty() ? none : Long.parseLong(value);
    }

    private JsonObject withSender(JsonObject message) {
        JsonObject chat = message.deepCopy();
        JsonObject user = store.users.get(message.get("sender_id").getAsInt());
        if (user == null) {
            // The system conversations' senders (1, 2 and 5) are no users.
            return chat;
        }
        JsonObject sender = new JsonObject();
        sender.add("id", user.get("id"));
        for (String key : new String[]{"nickname", "avatar_url", "sex"}) {
            if (user.has(key)) {
                sender.add(key, user.get(key));
            }
        }
        chat.add("sender", sender);
        return chat;
    }
}
