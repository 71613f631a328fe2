/*
 * Family endpoints of the backend replacement (see BackendServer): the user's own family, the
 * family list tabs and their pages, search by name, and founding a family. A user's family is
 * the user's "family_id"; a family keeps its patriarch ("patriarch_id") and elders ("elders").
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.BackendServer.error;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;

class FamilyRoutes {
    static final int PAGE_SIZE = 10;
    /** The list tabs: by activity, and the newest first. */
    static final String RECOMMEND = "family/recommend";
    static final String NEWEST = "family/newest";
    /** A new family's picture: a plain placeholder, a 16 px square of one colour (PNG). */
    static final byte[] PICTURE = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mOoirlGEmIY1TCqYfhqAAAtcawQX1j/ogAAAABJRU5ErkJggg==");
    private final Store store;

    FamilyRoutes(BackendServer server) {
        store = server.store;
        for (JsonObject family : store.families.values()) {
            for (String list : new String[]{"elders", "muted", "visitors"}) {
                if (!family.has(list)) {
                    family.add(list, new JsonArray());
                }
            }
            if (family.has("member_ids")) {
                for (JsonElement id : family.remove("member_ids").getAsJsonArray()) {
                    store.users.get(id.getAsInt()).addProperty("family_id", family.get("id").getAsInt());
                }
            }
        }
        server.route("FamilyApi/getMyFamily", (params, call) -> {
            JsonObject family = familyOf(call.userId);
            return family == null ? error(-1, "你还没有加入家族") : ok(view(family, call.userId));
        });
        server.route("FamilyApi/getFamilyList", (params, call) -> {
            JsonObject answer = page(RECOMMEND, "", 1, call.userId);
            JsonArray tabs = new JsonArray();
            tabs.add(tab("推荐", RECOMMEND, true));
            tabs.add(tab("最新", NEWEST, false));
            answer.add("tabs", tabs);
            return answer;
        });
        server.route("FamilyApi/getFamilies", (params, call) ->
                page(str(params, "url"), str(params, "keyword"), params.get("page").getAsInt(), call.userId));
        server.route("FamilyApi/foundFamily", (params, call) -> {
            if (familyOf(call.userId) != null) {
                return error(-1, "你已经有家族了");
            }
            int id = 1;
            for (int key : store.families.keySet()) {
                id = Math.max(id, key + 1);
            }
            JsonObject family = new JsonObject();
            family.addProperty("id", id);
            family.addProperty("name", str(params, "name"));
            family.addProperty("descriptions", "");
            store.files.put("family-" + id + ".png", PICTURE);
            family.addProperty("avatar_url", server.baseUrl() + "/files/family-" + id + ".png");
            family.addProperty("patriarch_id", call.userId);
            for (String list : new String[]{"elders", "muted", "visitors"}) {
                family.add(list, new JsonArray());
            }
            family.addProperty("active_score", 0);
            family.addProperty("level", 1);
            store.families.put(id, family);
            store.users.get(call.userId).addProperty("family_id", id);
            return ok(view(family, call.userId));
        });
        server.route("FamilyApi/getFamilyMembers", (params, call) -> {
            JsonObject family = store.families.get(params.get("familyId").getAsInt());
            if (family == null) {
                return error(-1, "家族不存在");
            }
            List<Integer> ids = new ArrayList<>();
            if (params.get("type").getAsInt() == 2) {
                for (JsonElement id : family.getAsJsonArray("visitors")) {
                    ids.add(id.getAsInt());
                }
            } else {
                // The patriarch first, then the elders, then the others.
                ids = members(family);
                ids.sort(Comparator.comparingInt((Integer id) -> family.get("patriarch_id").getAsInt() == id ? 0 : isElder(family, id) ? 1 : 2));
            }
            int page = params.get("page").getAsInt();
            JsonArray users = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(ids.size(), page * PAGE_SIZE); i++) {
                users.add(member(family, ids.get(i)));
            }
            JsonObject answer = new JsonObject();
            answer.add("users", users);
            answer.addProperty("current_page", page);
            answer.addProperty("total_page", Math.max(1, (ids.size() + PAGE_SIZE - 1) / PAGE_SIZE));
            return ok(answer);
        });
        server.route("FamilyApi/muteMember", manager(false, (params, family, patriarch, target) -> {
            if (!patriarch && isElder(family, target)) {
                return error(-1, "没有权限");
            }
            boolean muted = holds(family.getAsJsonArray("muted"), target);
            if (muted) {
                family.add("muted", without(family.getAsJsonArray("muted"), target));
            } else {
                family.getAsJsonArray("muted").add(target);
            }
            return done(muted ? "已解除禁言" : "已禁言");
        }));
        server.route("FamilyApi/kickMember", manager(false, (params, family, patriarch, target) -> {
            if (!patriarch && isElder(family, target)) {
                return error(-1, "没有权限");
            }
            leave(family, target, "被踢出家族");
            return done("已踢出家族");
        }));
        server.route("FamilyApi/setFamilyElder", manager(true, (params, family, patriarch, target) -> {
            family.add("elders", without(family.getAsJsonArray("elders"), target));
            if (params.get("elder").getAsInt() == 1) {
                family.getAsJsonArray("elders").add(target);
                return done("已设为长老");
            }
            return done("已取消长老");
        }));
        server.route("FamilyApi/applyToFamily", (params, call) -> {
            JsonObject family = store.families.get(params.get("familyId").getAsInt());
            if (family == null) {
                return error(-1, "家族不存在");
            }
            if (familyOf(call.userId) != null) {
                return error(-1, "你已经有家族了");
            }
            for (JsonObject notice : store.familyNotices) {
                if (notice.get("user_id").getAsInt() == call.userId && "apply".equals(str(notice, "type"))
                        && notice.get("family_id").getAsInt() == family.get("id").getAsInt() && !notice.has("status")) {
                    return error(-1, "已申请，请等待族长审核");
                }
            }
            notice(family, "apply", call.userId, "申请加入家族");
            return done("申请已发送");
        });
        server.route("FamilyApi/getFamilyNotices", (params, call) -> {
            int familyId = Integer.parseInt(str(params, "familyId"));
            String type = str(params, "type");
            List<JsonObject> notices = new ArrayList<>();
            for (JsonObject notice : store.familyNotices) {
                // Applications are listed until they are agreed to or ignored.
                if (notice.get("family_id").getAsInt() == familyId && type.equals(str(notice, "type")) && !notice.has("status")) {
                    notices.add(0, notice);
                }
            }
            int page = params.get("page").getAsInt();
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(notices.size(), page * PAGE_SIZE); i++) {
                JsonObject notice = notices.get(i).deepCopy();
                JsonObject user = store.users.get(notice.remove("user_id").getAsInt());
                JsonObject brief = new JsonObject();
                for (String key : new String[]{"id", "nickname", "avatar_url"}) {
                    brief.add(key, user.get(key));
                }
                notice.add("user", brief);
                list.add(notice);
            }
            JsonObject answer = new JsonObject();
            answer.add("notices", list);
            answer.addProperty("current_page", page);
            answer.addProperty("total_page", Math.max(1, (notices.size() + PAGE_SIZE - 1) / PAGE_SIZE));
            return ok(answer);
        });
        server.route("FamilyApi/handleApplies", (params, call) -> {
            JsonObject family = store.families.get(Integer.parseInt(str(params, "familyId")));
            if (family == null || call.userId == null || (family.get("patriarch_id").getAsInt() != call.userId && !isElder(family, call.userId))) {
                return error(-1, "没有权限");
            }
            boolean agree = "1".equals(str(params, "status"));
            for (String id : str(params, "ids").split(",")) {
                JsonObject notice = store.familyNotices.get(Integer.parseInt(id) - 1);
                if (notice.get("family_id").getAsInt() != family.get("id").getAsInt() || notice.has("status")) {
                    continue;
                }
                notice.addProperty("status", agree ? 1 : 2);
                int userId = notice.get("user_id").getAsInt();
                if (agree && familyOf(userId) == null) {
                    store.users.get(userId).addProperty("family_id", family.get("id").getAsInt());
                }
            }
            return done(agree ? "已同意" : "已忽略");
        });
        server.route("FamilyApi/editFamily", (params, call) -> {
            JsonObject family = store.families.get(params.get("familyId").getAsInt());
            if (family == null || call.userId == null || family.get("patriarch_id").getAsInt() != call.userId) {
                return error(-1, "只有族长可以修改");
            }
            String name = str(params, "name");
            if (name.length() > 10) {
                return error(-1, "家族昵称最多10个字");
            }
            for (JsonObject other : store.families.values()) {
                if (!name.isEmpty() && other != family && name.equals(str(other, "name"))) {
                    return error(-1, "该家族昵称已被使用");
                }
            }
            for (String key : new String[]{"avatar_url", "name", "descriptions"}) {
                String value = str(params, key.equals("avatar_url") ? "avatar" : key);
                if (!value.isEmpty()) {
                    family.addProperty(key, value);
                }
            }
            return done("修改成功");
        });
        server.route("FamilyApi/dissolveFamily", (params, call) -> {
            JsonObject family = store.families.get(params.get("familyId").getAsInt());
            if (family == null || call.userId == null || family.get("patriarch_id").getAsInt() != call.userId) {
                return error(-1, "只有族长可以解散家族");
            }
            for (int member : members(family)) {
                store.users.get(member).remove("family_id");
            }
            notice(family, "dissolve", call.userId, str(params, "reason"));
            store.families.remove(family.get("id").getAsInt());
            return done("家族已解散");
        });
        server.route("LantaRenApi/enterRoom", (params, call) -> {
            JsonObject family = store.families.get(params.get("familyId").getAsInt());
            if (family == null || call.userId == null) {
                return error(-1, "家族不存在");
            }
            JsonObject room = roomOf(family);
            room.getAsJsonObject("users").addProperty(String.valueOf(call.userId), System.currentTimeMillis());
            JsonObject answer = new JsonObject();
            answer.add("id", room.get("id"));
            answer.add("family_id", family.get("id"));
            answer.addProperty("name", str(family, "name") + "的语音房");
            answer.add("share_image_url", family.get("avatar_url"));
            JsonArray users = new JsonArray();
            for (String id : room.getAsJsonObject("users").keySet()) {
                users.add(member(family, Integer.parseInt(id)));
            }
            answer.add("users", users);
            answer.addProperty("manager", family.get("patriarch_id").getAsInt() == call.userId || isElder(family, call.userId));
            return ok(answer);
        });
        server.route("LantaRenApi/leaveRoom", (params, call) -> {
            JsonObject room = store.voiceRooms.get(params.get("roomId").getAsInt());
            JsonElement since = room == null ? null : room.getAsJsonObject("users").remove(String.valueOf(call.userId));
            if (since == null) {
                return error(-1, "你不在语音房中");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("duration_text", "本次在房间" + (System.currentTimeMillis() - since.getAsLong()) / 60000 + "分钟");
            return ok(answer);
        });
        server.route("LantaRenApi/getElderList", (params, call) -> {
            JsonObject room = store.voiceRooms.get(params.get("roomId").getAsInt());
            if (room == null) {
                return error(-1, "语音房不存在");
            }
            JsonObject family = store.families.get(room.get("family_id").getAsInt());
            JsonArray elders = new JsonArray();
            for (JsonElement id : family.getAsJsonArray("elders")) {
                elders.add(member(family, id.getAsInt()));
            }
            JsonObject answer = new JsonObject();
            answer.add("elder_list", elders);
            return ok(answer);
        });
        server.route("LantaRenApi/getForbiddenList", (params, call) -> {
            JsonObject room = store.voiceRooms.get(params.get("roomId").getAsInt());
            if (room == null) {
                return error(-1, "语音房不存在");
            }
            JsonObject family = store.families.get(room.get("family_id").getAsInt());
            JsonObject protocol = params.getAsJsonObject("protocol");
            int page = (protocol.has("current_page") ? protocol.get("current_page").getAsInt() : 0) + 1;
            if (!protocol.has("forbidden_list")) {
                page = 1;
            }
            JsonArray muted = room.getAsJsonArray("forbidden");
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(muted.size(), page * PAGE_SIZE); i++) {
                JsonObject user = member(family, muted.get(i).getAsInt());
                user.addProperty("content", "<font color='#A722FF'>" + str(user, "nickname") + "</font> 已被禁言");
                list.add(user);
            }
            JsonObject answer = new JsonObject();
            answer.add("forbidden_list", list);
            answer.addProperty("current_page", page);
            answer.addProperty("total_page", Math.max(1, (muted.size() + PAGE_SIZE - 1) / PAGE_SIZE));
            return ok(answer);
        });
        server.route("LantaRenApi/removeForbiddenUser", (params, call) -> {
            JsonObject room = store.voiceRooms.get(params.get("roomId").getAsInt());
            if (room == null) {
                return error(-1, "语音房不存在");
            }
            JsonObject family = store.families.get(room.get("family_id").getAsInt());
            if (call.userId == null || (family.get("patriarch_id").getAsInt() != call.userId && !isElder(family, call.userId))) {
                return error(-1, "没有权限");
            }
            room.add("forbidden", without(room.getAsJsonArray("forbidden"), params.get("userId").getAsInt()));
            return done("已解除禁言");
        });
        server.route("FamilyApi/transferPatriarch", manager(true, (params, family, patriarch, target) -> {
            family.add("elders", without(family.getAsJsonArray("elders"), target));
            family.addProperty("patriarch_id", target);
            return done("族长已转让");
        }));
        chatRoutes(server);
    }

    /**
     * The family chat: entering it, its history page by page backwards (older than a chat id),
     * the chats newer than one (what the screen polls for), sending with @mentions, recalling and
     * deleting one's own chat, the read report, and opening a red packet of a family chat.
     */
    private void chatRoutes(BackendServer server) {
        server.route("FamilyApi/enterFamily", (params, call) -> {
            JsonObject family = store.families.get(Integer.parseInt(str(params, "familyId")));
            if (family == null) {
                return error(-1, "家族不存在");
            }
            JsonObject answer = ok(view(family, call.userId));
            answer.addProperty("report_time", 30);
            return answer;
        });
        // The app names the family id "url_path" and the chat to page back from "audio".
        server.route("FamilyApi/getFamilyMessages", (params, call) ->
                chats(Integer.parseInt(str(params, "url_path")), "", str(params, "audio")));
        server.route("FamilyApi/getNewFamilyChats", (params, call) ->
                chats(Integer.parseInt(str(params, "familyId")), str(params, "lastId"), ""));
        server.route("FamilyApi/sendFamilyChat", (params, call) -> {
            JsonObject sent = params.getAsJsonObject("Chat");
            JsonObject family = store.families.get(sent.get("family_id").getAsInt());
            if (family == null || call.userId == null || !members(family).contains(call.userId)) {
                return error(-1, "你不是该家族成员");
            }
            if (holds(family.getAsJsonArray("muted"), call.userId)) {
                return error(-1, "你已被禁言");
            }
            String mentions = str(sent, "mention_ids");
            JsonObject chat = new JsonObject();
            chat.addProperty("id", String.valueOf(store.nextFamilyChatId++));
            chat.addProperty("family_id", family.get("id").getAsInt());
            chat.addProperty("sender_id", call.userId);
            chat.addProperty("content_type", mentions.isEmpty() ? str(sent, "content_type") : "text/mention");
            chat.addProperty("content", str(sent, "content"));
            chat.addProperty("mention_ids", mentions);
            chat.addProperty("created_at", System.currentTimeMillis());
            chat.addProperty("local_id", sent.has("local_id") ? sent.get("local_id").getAsLong() : 0);
            store.familyChats.add(chat);
            return ok(chatView(chat));
        });
        server.route("FamilyApi/recallChat", (params, call) -> {
            JsonObject chat = ownChat(str(params, "chatId"), call.userId);
            if (chat == null) {
                return error(-1, "只能撤回自己的消息");
            }
            chat.addProperty("action", "recall");
            chat.addProperty("content_type", "tip/normal");
            JsonObject notice = new JsonObject();
            notice.addProperty("content", nickname(call.userId) + "撤回了一条消息");
            chat.addProperty("content", notice.toString());
            // The other members' screens learn of it from a recall event among the new chats.
            JsonObject event = chat.deepCopy();
            event.addProperty("id", String.valueOf(store.nextFamilyChatId++));
            event.addProperty("action_chat_id", str(chat, "id"));
            store.familyChats.add(event);
            return ok(chatView(chat));
        });
        server.route("FamilyApi/deleteFamilyChat", (params, call) -> {
            JsonObject chat = ownChat(str(params, "chatId"), call.userId);
            if (chat == null) {
                return error(-1, "只能删除自己的消息");
            }
            store.familyChats.remove(chat);
            return done("已删除");
        });
        server.route("FamilyApi/reportReadStatus", (params, call) -> {
            if (call.userId != null) {
                store.users.get(call.userId).addProperty("family_read_at", System.currentTimeMillis());
            }
            return ok(new JsonObject());
        });
        server.route("RedPacketApi/fetchRedPacket", (params, call) -> {
            for (JsonObject chat : store.familyChats) {
                if (!str(chat, "content_type").startsWith("redpacket/")) {
                    continue;
                }
                JsonObject packet = com.google.gson.JsonParser.parseString(str(chat, "content")).getAsJsonObject();
                if (!str(packet, "id").equals(str(params, "address"))) {
                    continue;
                }
                JsonObject answer = grabRedPacket(store, packet, call.userId);
                chat.addProperty("content", packet.toString());
                return answer;
            }
            return error(-1, "红包不存在");
        });
    }

    /**
     * The family's chats newer than after, recall events among them, or the last page older than
     * before (none: the latest), without them.
     */
    private JsonObject chats(int familyId, String after, String before) {
        List<JsonObject> chats = new ArrayList<>();
        for (JsonObject chat : store.familyChats) {
            int id = Integer.parseInt(str(chat, "id"));
            if (chat.get("family_id").getAsInt() == familyId
                    && (after.isEmpty() || id > Integer.parseInt(after))
                    && (before.isEmpty() || id < Integer.parseInt(before))
                    && (!after.isEmpty() || !chat.has("action_chat_id"))) {
                chats.add(chat);
            }
        }
        if (after.isEmpty() && chats.size() > PAGE_SIZE) {
            chats = chats.subList(chats.size() - PAGE_SIZE, chats.size());
        }
        JsonArray list = new JsonArray();
        for (JsonObject chat : chats) {
            list.add(chatView(chat));
        }
        JsonObject answer = new JsonObject();
        answer.add("family_chats", list);
        return ok(answer);
    }

    /** The caller's own chat of that id, or null. */
    private JsonObject ownChat(String chatId, Integer userId) {
        for (JsonObject chat : store.familyChats) {
            if (str(chat, "id").equals(chatId) && chat.has("sender_id") && userId != null
                    && chat.get("sender_id").getAsInt() == userId) {
                return chat;
            }
        }
        return null;
    }

    private String nickname(int id) {
        return str(store.users.get(id), "nickname");
    }

    /** The chat as the app reads it: the sender's card in place of the id. */
    private JsonObject chatView(JsonObject chat) {
        JsonObject view = chat.deepCopy();
        view.remove("sender_id");
        if (chat.has("sender_id")) {
            JsonObject user = store.users.get(chat.get("sender_id").getAsInt());
            JsonObject sender = new JsonObject();
            sender.addProperty("id", chat.get("sender_id").getAsInt());
            sender.add("nickname", user.get("nickname"));
            if (user.has("avatar_url")) {
                sender.add("avatar_url", user.get("avatar_url"));
            }
            view.add("sender", sender);
        }
        return view;
    }

    /** A change by a manager of the user's family to one of its members. */
    private interface ManagerAction {
        JsonObject apply(JsonObject params, JsonObject family, boolean patriarch, int target);
    }

    /**
     * The caller must be the family's patriarch or, unless patriarchOnly, an elder; the target a
     * member other than the caller, and not the patriarch.
     */
    private BackendServer.Route manager(boolean patriarchOnly, ManagerAction action) {
        return (params, call) -> {
            JsonObject family = store.families.get(params.get("familyId").getAsInt());
            int target = params.get("userId").getAsInt();
            if (family == null || call.userId == null || !members(family).contains(call.userId)) {
                return error(-1, "你不是该家族成员");
            }
            boolean patriarch = family.get("patriarch_id").getAsInt() == call.userId;
            if (!patriarch && (patriarchOnly || !isElder(family, call.userId))) {
                return error(-1, "没有权限");
            }
            if (!members(family).contains(target) || target == call.userId || target == family.get("patriarch_id").getAsInt()) {
                return error(-1, "不能对该成员操作");
            }
            return action.apply(params, family, patriarch, target);
        };
    }

    private static JsonArray without(JsonArray ids, int id) {
        JsonArray rest = new JsonArray();
        for (JsonElement element : ids) {
            if (element.getAsInt() != id) {
                rest.add(element);
            }
        }
        return rest;
    }

    /**
     * The user grabs a share of the red packet (id, amount, count, grabbed_ids) into his diamonds,
     * unless he had one or it is all taken; the answer says which.
     */
    static JsonObject grabRedPacket(Store store, JsonObject packet, int userId) {
        JsonArray grabbed = packet.getAsJsonArray("grabbed_ids");
        int count = packet.get("count").getAsInt();
        JsonObject answer = ok(new JsonObject());
        answer.addProperty("id", packet.get("id").getAsInt());
        if (holds(grabbed, userId)) {
            answer.addProperty("status", 1);
            answer.addProperty("status_text", "已领取");
            answer.addProperty("description", "你已经领过这个红包了");
        } else if (grabbed.size() >= count) {
            answer.addProperty("status", 2);
            answer.addProperty("status_text", "已抢光");
            answer.addProperty("description", "红包已被抢光");
        } else {
            grabbed.add(userId);
            int share = packet.get("amount").getAsInt() / count;
            store.users.get(userId).addProperty("diamond", store.intOf(userId, "diamond") + share);
            answer.addProperty("status", 1);
            answer.addProperty("status_text", "已领取");
            answer.addProperty("description", "抢到" + share + "钻石");
        }
        return answer;
    }

    static boolean holds(JsonArray ids, int id) {
        for (JsonElement element : ids) {
            if (element.getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    /** A member or visitor as the member lists show them. */
    private JsonObject member(JsonObject family, int userId) {
        JsonObject user = store.users.get(userId);
        JsonObject view = new JsonObject();
        view.add("id", user.get("id"));
        view.add("nickname", user.get("nickname"));
        view.add("avatar_url", user.get("avatar_url"));
        view.add("sex", user.get("sex"));
        view.add("age", user.get("age"));
        view.addProperty("patriarch", family.get("patriarch_id").getAsInt() == userId);
        view.addProperty("elder", isElder(family, userId));
        view.addProperty("forbidden", holds(family.getAsJsonArray("muted"), userId));
        return view;
    }

    /** The family's voice room, made when first asked for; its id is the family's plus 100. */
    JsonObject roomOf(JsonObject family) {
        int id = family.get("id").getAsInt() + 100;
        return store.voiceRooms.computeIfAbsent(id, key -> {
            JsonObject room = new JsonObject();
            room.addProperty("id", key);
            room.add("family_id", family.get("id"));
            room.add("users", new JsonObject());
            room.add("forbidden", new JsonArray());
            return room;
        });
    }

    /** Adds a notice of the family about the user. */
    JsonObject notice(JsonObject family, String type, int userId, String content) {
        JsonObject notice = new JsonObject();
        notice.addProperty("id", store.familyNotices.size() + 1);
        notice.add("family_id", family.get("id"));
        notice.addProperty("type", type);
        notice.addProperty("user_id", userId);
        notice.addProperty("content", content);
        notice.addProperty("time_text", LocalDateTime.now().format(DateTimeFormatter.ofPattern("MM-dd HH:mm")));
        store.familyNotices.add(notice);
        return notice;
    }

    /** Success, with the text the app shows. */
    static JsonObject done(String text) {
        JsonObject answer = ok(new JsonObject());
        answer.addProperty("error_reason", text);
        return answer;
    }

    /** The user is no longer a member (content says how): no role, no mute, an exit notice. */
    void leave(JsonObject family, int userId, String content) {
        notice(family, "exit", userId, content);
        store.users.get(userId).remove("family_id");
        family.add("elders", without(family.getAsJsonArray("elders"), userId));
        family.add("muted", without(family.getAsJsonArray("muted"), userId));
    }

    private static JsonObject tab(String title, String url, boolean selected) {
        JsonObject tab = new JsonObject();
        tab.addProperty("title", title);
        tab.addProperty("url", url);
        tab.addProperty("is_select", selected);
        return tab;
    }

    /** The families of a tab, or those whose name holds the keyword, one page of them. */
    private JsonObject page(String url, String keyword, int page, Integer me) {
        List<JsonObject> families = new ArrayList<>();
        for (JsonObject family : store.families.values()) {
            if (keyword.isEmpty() || str(family, "name").contains(keyword)) {
                families.add(family);
            }
        }
        if (NEWEST.equals(url)) {
            families.sort(Comparator.comparingInt((JsonObject f) -> f.get("id").getAsInt()).reversed());
        } else {
            families.sort(Comparator.comparingInt((JsonObject f) -> f.get("active_score").getAsInt()).reversed());
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(families.size(), page * PAGE_SIZE); i++) {
            list.add(view(families.get(i), me));
        }
        JsonObject answer = new JsonObject();
        answer.add("families", list);
        answer.addProperty("current_page", page);
        answer.addProperty("total_page", Math.max(1, (families.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        return ok(answer);
    }

    JsonObject familyOf(Integer userId) {
        int id = userId == null ? 0 : store.intOf(userId, "family_id");
        return id == 0 ? null : store.families.get(id);
    }

    List<Integer> members(JsonObject family) {
        List<Integer> members = new ArrayList<>();
        for (JsonObject user : store.users.values()) {
            if (user.has("family_id") && user.get("family_id").getAsInt() == family.get("id").getAsInt()) {
                members.add(user.get("id").getAsInt());
            }
        }
        return members;
    }

    boolean isElder(JsonObject family, int userId) {
        for (JsonElement elder : family.getAsJsonArray("elders")) {
            if (elder.getAsInt() == userId) {
                return true;
            }
        }
        return false;
    }

    /** What the app reads of a family, with the caller's role in it. */
    JsonObject view(JsonObject family, Integer me) {
        JsonObject view = new JsonObject();
        for (String key : new String[]{"id", "name", "descriptions", "avatar_url"}) {
            view.add(key, family.get(key));
        }
        List<Integer> members = members(family);
        view.addProperty("user_num", members.size());
        view.addProperty("active_score_text", "活跃度 " + family.get("active_score").getAsInt());
        JsonObject level = new JsonObject();
        level.addProperty("level", family.get("level").getAsInt());
        view.add("level_info", level);
        JsonArray users = new JsonArray();
        for (int i = 0; i < Math.min(5, members.size()); i++) {
            JsonObject user = store.users.get(members.get(i));
            JsonObject brief = new JsonObject();
            brief.add("id", user.get("id"));
            brief.add("nickname", user.get("nickname"));
            brief.add("avatar_url", user.get("avatar_url"));
            users.add(brief);
        }
        view.add("users", users);
        boolean member = me != null && members.contains(me);
        view.addProperty("patriarch", member && family.get("patriarch_id").getAsInt() == me);
        view.addProperty("elder", member && isElder(family, me));
        view.addProperty("tourist", !member);
        return view;
    }
}
