/*
 * Messages tab endpoints of the backend replacement (see BackendServer): the menu rows above the
 * conversations (new followers, the chat square, the caller's family), deleting a conversation
 * (its messages go) and the TV strip's news; with them the quick replies and common phrases of
 * QuickReplyRoutes.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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
        server.route("ChatApi/deleteChat", signedIn((params, me) -> {
            String id = str(params, "id");
            String type = str(params, "type");
            if (id.isEmpty() || !("user".equals(type) || "family".equals(type))) {
                return error(-1, "参数错误");
            }
            store.deletedChats.computeIfAbsent(me, k -> new java.util.HashSet<>()).add(type + ":" + id);
            if ("user".equals(type)) {
                store.messages.removeIf(m -> between(m, me, Integer.parseInt(id)));
            }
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

    private static boolean between(JsonObject message, int a, int b) {
        int from = message.get("sender_id").getAsInt();
        int to = message.get("receiver_id").getAsInt();
        return from == a && to == b || from == b && to == a;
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
