/*
 * The router's family, voice room and group chat screens' endpoints of the backend replacement
 * (see BackendServer): a family's detail, founding with a notice, its join condition ("join_condition":
 * 0 anyone joins at once, 1 on approval, the default, 2 no one) and its blacklist ("blacklist"), which
 * joining obeys; opening a family's voice room under a name, its contribution rank
 * ("contributions": user id to amount) and its background; the user's group chats ("member_ids",
 * with the owner and admins) and a group's members.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.error;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;

class RouterFamilyRoutes {
    private final Store store;
    private final FamilyRoutes families;

    RouterFamilyRoutes(BackendServer server, FamilyRoutes families) {
        store = server.store;
        this.families = families;
        // The app names the family id "former_sale_service_phone" (and the user's "url_path").
        server.route("FamilyApi/getFamilyDetail", (params, call) -> {
            JsonObject family = store.families.get(Integer.parseInt(str(params, "former_sale_service_phone")));
            if (family == null) {
                return error(-1, "家族不存在");
            }
            JsonObject answer = ok(families.view(family, call.userId));
            answer.addProperty("join_condition", condition(family));
            return answer;
        });
        BackendServer.Route found = server.routeOf("FamilyApi/foundFamily");
        server.route("FamilyApi/foundFamily", (params, call) -> {
            JsonObject answer = found.answer(params, call).getAsJsonObject();
            String notice = str(params, "descriptions");
            if (answer.get("error").getAsInt() == 0 && !notice.isEmpty()) {
                families.familyOf(call.userId).addProperty("descriptions", notice);
                answer.addProperty("descriptions", notice);
            }
            return answer;
        });
        BackendServer.Route apply = server.routeOf("FamilyApi/applyToFamily");
        server.route("FamilyApi/applyToFamily", (params, call) -> {
            JsonObject family = store.families.get(params.get("familyId").getAsInt());
            if (family == null || call.userId == null || families.familyOf(call.userId) != null) {
                return apply.answer(params, call);
            }
            if (FamilyRoutes.holds(blacklist(family), call.userId)) {
                return error(-1, "你已被该家族拉黑");
            }
            if (condition(family) == 2) {
                return error(-1, "该家族暂不接受加入");
            }
            if (condition(family) == 0) {
                store.users.get(call.userId).addProperty("family_id", family.get("id").getAsInt());
                return FamilyRoutes.done("已加入家族");
            }
            return apply.answer(params, call);
        });
        server.route("FamilyApi/getFamilyBlackList", (params, call) -> {
            JsonObject family = store.families.get(params.get("familyId").getAsInt());
            if (!manages(family, call.userId)) {
                return error(-1, "没有权限");
            }
            List<Integer> ids = new ArrayList<>();
            for (JsonElement id : blacklist(family)) {
                ids.add(id.getAsInt());
            }
            return users(ids, null);
        });
        server.route("FamilyApi/removeFamilyBlack", (params, call) -> {
            JsonObject family = store.families.get(params.get("familyId").getAsInt());
            if (!manages(family, call.userId)) {
                return error(-1, "没有权限");
            }
            JsonArray rest = new JsonArray();
            for (JsonElement id : blacklist(family)) {
                if (id.getAsInt() != params.get("userId").getAsInt()) {
                    rest.add(id);
                }
            }
            family.add("blacklist", rest);
            return FamilyRoutes.done("已移出黑名单");
        });
        server.route("FamilyApi/setJoinCondition", (params, call) -> {
            JsonObject family = store.families.get(params.get("familyId").getAsInt());
            int condition = params.get("condition").getAsInt();
            if (!manages(family, call.userId)) {
                return error(-1, "没有权限");
            }
            if (condition < 0 || condition > 2) {
                return error(-1, "入族条件不存在");
            }
            family.addProperty("join_condition", condition);
            return FamilyRoutes.done("已保存");
        });
        roomRoutes(server);
        groupRoutes(server);
    }

    /** Opening a voice room, its name when entered, its rank and its background. */
    private void roomRoutes(BackendServer server) {
        server.route("LantaRenApi/prepare", (params, call) -> {
            JsonObject family = familyOfRoom(str(params, "roomId"));
            if (family == null) {
                return error(-1, "语音房不存在");
            }
            if (!manages(family, call.userId)) {
                return error(-1, "只有族长和长老可以开启语音房");
            }
            JsonObject answer = new JsonObject();
            answer.add("family_id", family.get("id"));
            answer.add("family_name", family.get("name"));
            answer.add("avatar_url", family.get("avatar_url"));
            answer.addProperty("name", roomName(family));
            return ok(answer);
        });
        server.route("LantaRenApi/createRoom", (params, call) -> {
            JsonObject family = familyOfRoom(str(params, "roomId"));
            if (family == null || !manages(family, call.userId)) {
                return error(-1, "只有族长和长老可以开启语音房");
            }
            String name = str(params, "name");
            families.roomOf(family).addProperty("name", name.isEmpty() ? roomName(family) : name);
            return FamilyRoutes.done("语音房已开启");
        });
        BackendServer.Route enter = server.routeOf("LantaRenApi/enterRoom");
        server.route("LantaRenApi/enterRoom", (params, call) -> {
            JsonObject answer = enter.answer(params, call).getAsJsonObject();
            JsonObject family = store.families.get(params.get("familyId").getAsInt());
            if (answer.get("error").getAsInt() == 0) {
                answer.addProperty("name", roomName(family));
            }
            return answer;
        });
        server.route("LantaRenApi/getRankList", (params, call) -> {
            JsonObject room = store.voiceRooms.get(params.get("roomId").getAsInt());
            if (room == null) {
                return error(-1, "语音房不存在");
            }
            JsonObject amounts = room.has("contributions") ? room.getAsJsonObject("contributions") : new JsonObject();
            List<Integer> ids = new ArrayList<>();
            for (String id : amounts.keySet()) {
                ids.add(Integer.parseInt(id));
            }
            ids.sort((a, b) -> amounts.get(String.valueOf(b)).getAsInt() - amounts.get(String.valueOf(a)).getAsInt());
            return users(ids, amounts);
        });
        server.route("LantaRenApi/getBackgrounds", (params, call) -> {
            JsonObject room = store.voiceRooms.get(params.get("roomId").getAsInt());
            if (room == null) {
                return error(-1, "语音房不存在");
            }
            JsonArray list = new JsonArray();
            for (JsonObject background : store.voiceRoomBackgrounds) {
                JsonObject view = background.deepCopy();
                view.addProperty("selected", background.get("id").getAsInt() == backgroundOf(room));
                list.add(view);
            }
            JsonObject answer = new JsonObject();
            answer.add("backgrounds", list);
            return ok(answer);
        });
        server.route("LantaRenApi/setBackground", (params, call) -> {
            JsonObject room = store.voiceRooms.get(params.get("roomId").getAsInt());
            if (room == null || !manages(store.families.get(room.get("family_id").getAsInt()), call.userId)) {
                return error(-1, "没有权限");
            }
            for (JsonObject background : store.voiceRoomBackgrounds) {
                if (background.get("id").getAsInt() == params.get("backgroundId").getAsInt()) {
                    room.add("background_id", background.get("id"));
                    return FamilyRoutes.done("背景已更换");
                }
            }
            return error(-1, "背景不存在");
        });
    }

    /** The user's group chats and a group's members. */
    private void groupRoutes(BackendServer server) {
        server.route("GroupApi/getMyGroups", (params, call) -> {
            JsonArray list = new JsonArray();
            for (JsonObject group : store.groups.values()) {
                if (call.userId != null && memberIds(group).contains(call.userId)) {
                    list.add(group.deepCopy());
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("groups", list);
            return ok(answer);
        });
        server.route("GroupApi/getGroupMembers", (params, call) -> {
            JsonObject group = store.groups.get(params.get("group_id").getAsInt());
            if (group == null) {
                return error(-1, "群聊不存在");
            }
            JsonObject answer = users(memberIds(group), null);
            JsonArray users = answer.getAsJsonArray("users");
            users.get(0).getAsJsonObject().addProperty("description", "群主");
            for (int i = 1; i <= group.getAsJsonArray("admin_ids").size(); i++) {
                users.get(i).getAsJsonObject().addProperty("description", "管理员");
            }
            return answer;
        });
    }

    /** The owner, the admins, then the other members. */
    private static List<Integer> memberIds(JsonObject group) {
        List<Integer> ids = new ArrayList<>();
        ids.add(group.get("owner_id").getAsInt());
        for (String list : new String[]{"admin_ids", "member_ids"}) {
            for (JsonElement id : group.has(list) ? group.getAsJsonArray(list) : new JsonArray()) {
                if (!ids.contains(id.getAsInt())) {
                    ids.add(id.getAsInt());
                }
            }
        }
        return ids;
    }

    /** The users' cards in that order, each with its amount as rank_value when amounts are given. */
    private JsonObject users(List<Integer> ids, JsonObject amounts) {
        JsonArray users = new JsonArray();
        for (int id : ids) {
            JsonObject user = store.users.get(id);
            JsonObject card = new JsonObject();
            for (String key : new String[]{"id", "nickname", "avatar_url", "sex"}) {
                if (user.has(key)) {
                    card.add(key, user.get(key));
                }
            }
            if (amounts != null) {
                card.addProperty("rank_value", amounts.get(String.valueOf(id)).getAsString());
            }
            users.add(card);
        }
        JsonObject answer = new JsonObject();
        answer.add("users", users);
        answer.addProperty("current_page", 1);
        answer.addProperty("total_page", 1);
        return ok(answer);
    }

    /** The family of a voice room's id (FamilyRoutes.roomOf: the family's id plus 100). */
    private JsonObject familyOfRoom(String roomId) {
        return roomId.matches("\\d+") ? store.families.get(Integer.parseInt(roomId) - 100) : null;
    }

    private String roomName(JsonObject family) {
        JsonObject room = store.voiceRooms.get(family.get("id").getAsInt() + 100);
        return room != null && room.has("name") ? str(room, "name") : str(family, "name") + "的语音房";
    }

    /** The room's background: the one chosen, else the first. */
    private int backgroundOf(JsonObject room) {
        return room.has("background_id") ? room.get("background_id").getAsInt() : store.voiceRoomBackgrounds.get(0).get("id").getAsInt();
    }

    private boolean manages(JsonObject family, Integer userId) {
        return family != null && userId != null
                && (family.get("patriarch_id").getAsInt() == userId || families.isElder(family, userId));
    }

    private static int condition(JsonObject family) {
        return family.has("join_condition") ? family.get("join_condition").getAsInt() : 1;
    }

    private static JsonArray blacklist(JsonObject family) {
        if (!family.has("blacklist")) {
            family.add("blacklist", new JsonArray());
        }
        return family.getAsJsonArray("blacklist");
    }
}
