/*
 * Group chat (square) endpoints of the backend replacement (see BackendServer): the group's
 * info, its abilities for the caller, its messages page by page (the latest, newer than one,
 * older than one), sending with @mentions, and muting and kicking members by the group's owner
 * and admins.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.error;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;

class GroupRoutes {
    static final int PAGE_SIZE = 20;
    /** How long a kicked member stays out of the square. */
    static final long KICK_MILLIS = 30 * 60 * 1000L;
    private final Store store;

    GroupRoutes(BackendServer server) {
        store = server.store;
        server.route("GroupApi/getGroupChat", member((params, me, group) -> ok(group.deepCopy())));
        BackendServer.Route abilities = server.routeOf("RemoteApi/getAbilities");
        server.route("RemoteApi/getAbilities", (params, call) -> {
            if (!"group".equals(str(params, "type")) || call.userId == null) {
                return abilities.answer(params, call);
            }
            JsonObject group = store.groups.get(params.get("id").getAsInt());
            JsonArray list = new JsonArray();
            if (group != null) {
                JsonObject mention = new JsonObject();
                mention.addProperty("type", "mention");
                mention.addProperty("is_available", store.intOf(call.userId, "noble_level") >= group.get("mention_noble_level").getAsInt());
                JsonObject recharge = new JsonObject();
                recharge.addProperty("type", "web");
                recharge.addProperty("recharge_url", "url://m/noble");
                mention.add("recharge", recharge);
                list.add(mention);
            }
            JsonObject answer = new JsonObject();
            // The app reads the group's abilities from the "family" list.
            answer.add("family", list);
            return ok(answer);
        });
        server.route("GroupApi/getGroupChats", member((params, me, group) -> {
            String after = str(params, "after_id");
            String before = str(params, "before_id");
            List<JsonObject> chats = new ArrayList<>();
            for (JsonObject chat : store.groupChats) {
                int id = Integer.parseInt(str(chat, "id"));
                if (chat.get("group_id").getAsInt() == group.get("id").getAsInt()
                        && (after.isEmpty() || id > Integer.parseInt(after))
                        && (before.isEmpty() || id < Integer.parseInt(before))) {
                    chats.add(chat);
                }
            }
            // Newer messages come all, a first or older page its last PAGE_SIZE.
            if (after.isEmpty() && chats.size() > PAGE_SIZE) {
                chats = chats.subList(chats.size() - PAGE_SIZE, chats.size());
            }
            JsonArray list = new JsonArray();
            for (JsonObject chat : chats) {
                list.add(view(chat));
            }
            JsonObject answer = new JsonObject();
            answer.add("family_chats", list);
            return ok(answer);
        }));
        server.route("GroupApi/sendGroupChat", member((params, me, group) -> {
            int groupId = group.get("id").getAsInt();
            if (Store.of(store.groupMuted, groupId).contains(me)) {
                return error(-1, "你已被禁言");
            }
            String mentions = str(params, "mention_ids");
            if (!mentions.isEmpty() && store.intOf(me, "noble_level") < group.get("mention_noble_level").getAsInt()) {
                return error(-1, "开通贵族即可@Ta");
            }
            JsonObject chat = new JsonObject();
            chat.addProperty("id", String.valueOf(store.nextGroupChatId++));
            chat.addProperty("group_id", groupId);
            chat.addProperty("sender_id", me);
            chat.addProperty("content_type", mentions.isEmpty() ? str(params, "content_type") : "text/mention");
            chat.addProperty("content", str(params, "content"));
            chat.addProperty("mention_ids", mentions);
            chat.addProperty("created_at", System.currentTimeMillis() / 1000);
            store.groupChats.add(chat);
            return ok(view(chat));
        }));
        server.route("GroupApi/getGroupMember", member((params, me, group) -> {
            int id = params.get("user_id").getAsInt();
            if (!store.users.containsKey(id)) {
                return error(-1, "用户不存在");
            }
            JsonObject user = sender(id);
            boolean manage = canManage(group, me, id);
            user.addProperty("can_forbidden", manage);
            user.addProperty("can_kick", manage);
            user.addProperty("forbidden", Store.of(store.groupMuted, group.get("id").getAsInt()).contains(id));
            return ok(user);
        }));
        server.route("GroupApi/forbidGroupMember", member((params, me, group) -> {
            int id = params.get("user_id").getAsInt();
            if (!canManage(group, me, id)) {
                return error(-1, "没有权限");
            }
            boolean forbid = params.get("forbidden").getAsInt() == 1;
            if (forbid) {
                Store.of(store.groupMuted, group.get("id").getAsInt()).add(id);
            } else {
                Store.of(store.groupMuted, group.get("id").getAsInt()).remove(id);
            }
            tip(group, nickname(id) + (forbid ? " 已被禁言" : " 已被解除禁言"));
            return error(0, forbid ? "禁言成功" : "已解除禁言");
        }));
        server.route("GroupApi/kickGroupMember", member((params, me, group) -> {
            int id = params.get("user_id").getAsInt();
            if (!canManage(group, me, id)) {
                return error(-1, "没有权限");
            }
            store.groupKicked.computeIfAbsent(group.get("id").getAsInt(), k -> new HashMap<>())
                    .put(id, System.currentTimeMillis() + KICK_MILLIS);
            tip(group, nickname(id) + " 已被踢出广场");
            return error(0, "已踢出广场");
        }));
        server.route("GroupApi/getGroupRanking", member((params, me, group) -> {
            Map<Integer, Integer> counts = new HashMap<>();
            for (JsonObject chat : store.groupChats) {
                if (chat.get("group_id").getAsInt() == group.get("id").getAsInt() && chat.has("sender_id")) {
                    counts.merge(chat.get("sender_id").getAsInt(), 1, Integer::sum);
                }
            }
            List<Integer> ranked = new ArrayList<>(counts.keySet());
            ranked.sort((a, b) -> counts.get(b) - counts.get(a));
            JsonArray users = new JsonArray();
            for (int id : ranked) {
                JsonObject user = sender(id);
                user.addProperty("contribution", counts.get(id));
                users.add(user);
            }
            JsonObject answer = new JsonObject();
            answer.add("users", users);
            return ok(answer);
        }));
    }

    /** An endpoint for a signed-in member of the group named by "group_id", not kicked out. */
    private interface MemberRoute {
        JsonObject answer(JsonObject params, int me, JsonObject group);
    }

    private BackendServer.Route member(MemberRoute route) {
        return (params, call) -> {
            if (call.userId == null) {
                return error(-1, "请先登录");
            }
            JsonObject group = store.groups.get(params.get("group_id").getAsInt());
            if (group == null) {
                return error(-1, "广场不存在");
            }
            Long until = store.groupKicked.getOrDefault(group.get("id").getAsInt(), new HashMap<>()).get(call.userId);
            if (until != null && until > System.currentTimeMillis()) {
                return error(-1, "你已被踢出广场，30分钟内不可进入");
            }
            return route.answer(params, call.userId, group);
        };
    }

    /** The owner manages everyone else, an admin the members that are neither owner nor admin. */
    private static boolean canManage(JsonObject group, int me, int id) {
        if (me == id || id == group.get("owner_id").getAsInt()) {
            return false;
        }
        return me == group.get("owner_id").getAsInt() || (isAdmin(group, me) && !isAdmin(group, id));
    }

    private static boolean isAdmin(JsonObject group, int id) {
        for (JsonElement admin : group.getAsJsonArray("admin_ids")) {
            if (admin.getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    /** A notice in the group's stream, from no one. */
    private void tip(JsonObject group, String text) {
        JsonObject chat = new JsonObject();
        chat.addProperty("id", String.valueOf(store.nextGroupChatId++));
        chat.addProperty("group_id", group.get("id").getAsInt());
        chat.addProperty("content_type", "tip/normal");
        JsonObject content = new JsonObject();
        content.addProperty("content", text);
        chat.addProperty("content", content.toString());
        chat.addProperty("created_at", System.currentTimeMillis() / 1000);
        store.groupChats.add(chat);
    }

    private String nickname(int id) {
        return str(store.users.get(id), "nickname");
    }

    private JsonObject sender(int id) {
        JsonObject user = store.users.get(id);
        JsonObject sender = new JsonObject();
        sender.addProperty("id", id);
        sender.add("nickname", user.get("nickname"));
        sender.add("sex", user.get("sex"));
        if (user.has("avatar_url")) {
            sender.add("avatar_url", user.get("avatar_url"));
        }
        return sender;
    }

    /** The message as the app reads it: the sender's card in place of the id. */
    private JsonObject view(JsonObject chat) {
        JsonObject view = chat.deepCopy();
        view.remove("sender_id");
        if (chat.has("sender_id")) {
            view.add("sender", sender(chat.get("sender_id").getAsInt()));
        }
        return view;
    }
}
