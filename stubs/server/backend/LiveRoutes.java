/*
 * Live endpoints of the backend replacement (see BackendServer): the live tab's room tabs and
 * top buttons, the rooms on the air page by page (most watched first; a follow tab the rooms of
 * the anchors the caller follows, with others to recommend while none of them is live), and the
 * room search by anchor name or room title; an anchor going on the air and ending the room, with
 * the ended room's figures (viewers, diamonds given, how long it ran) and its contributors; a
 * room's PK as the room sees it: the time left (or, once it is over, the punishment time left and
 * who won), both sides' scores and contributors; a room's chat; a room's air drop: filled by the
 * diamonds given in the room, open once its wait after filling is over, its gift taken once by
 * each user; speed dating: a queue per type where a newcomer is matched with the first waiting
 * user of the other sex; a user's gift wall: every gift with how many the user was given; the
 * guard lists (whom the user guards, who guards the user), most given first, page by page; a
 * user's medals, the earned ones first; the ranking of what users gave in live rooms started in
 * the last day, week or ever, page by page.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.BackendServer.error;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;

class LiveRoutes {
    static final String RECOMMEND = "/api/rooms/recommend";
    static final String FOLLOW = "/api/rooms/follow";
    static final String SEARCH = "/api/rooms/search";
    static final String TOP_MENUS = "/api/rooms/top_menus";
    static final int PAGE_SIZE = 6;
    /** Page size of the guard lists and the ranking. */
    static final int GUARD_PAGE_SIZE = 10;
    /** How many rooms a follow tab with no live anchor recommends. */
    static final int RECOMMEND_SIZE = 4;

    private final Store store;

    LiveRoutes(BackendServer server) {
        store = server.store;
        server.route("LiveRoomApi/getLiveRoom", (params, call) -> {
            JsonArray tabs = new JsonArray();
            tabs.add(tab("推荐", "live_recommend", RECOMMEND, true));
            tabs.add(tab("关注", "live_follow", FOLLOW, false));
            JsonObject answer = page(call, RECOMMEND, null, 1);
            answer.add("tabs", tabs);
            return ok(answer);
        });
        server.route("LiveRoomApi/updateLiveRoom", (params, call) -> {
            String url = str(params, "url_path");
            if (TOP_MENUS.equals(url)) {
                JsonArray menus = new JsonArray();
                store.liveTopMenus.forEach(menu -> menus.add(menu.deepCopy()));
                JsonObject answer = new JsonObject();
                answer.add("tabs", menus);
                return ok(answer);
            }
            // The request carries the page shown last (none: the first page is asked for).
            JsonElement protocol = params.get("protocol");
            int next = 1;
            String keyword = null;
            if (protocol != null && protocol.isJsonObject()) {
                JsonObject paging = protocol.getAsJsonObject();
                if (paging.has("current_page")) {
                    next = paging.get("current_page").getAsInt() + 1;
                }
                if (paging.has("keyword")) {
                    keyword = paging.get("keyword").getAsString();
                }
            }
            return ok(page(call, url, keyword, next));
        });
        server.route("LiveRoomApi/saveLiveRoom", (params, call) -> {
            if (call.userId == null) {
                return error(-1, "请先登录");
            }
            for (JsonObject room : store.liveRooms.values()) {
                if (room.get("user_id").getAsInt() == call.userId && !room.has("ended_at")) {
                    return error(-1, "你已在直播中");
                }
            }
            JsonArray wanted = params.getAsJsonObject("protocol").getAsJsonArray("rooms");
            JsonObject room = new JsonObject();
            room.addProperty("id", store.nextLiveRoomId++);
            room.addProperty("user_id", call.userId);
            room.addProperty("name", wanted.get(0).getAsJsonObject().get("name").getAsString());
            room.addProperty("user_num", 0);
            room.add("viewers", new JsonArray());
            room.add("contributions", new JsonObject());
            room.addProperty("started_at", System.currentTimeMillis());
            store.liveRooms.put(room.get("id").getAsInt(), room);
            JsonArray rooms = new JsonArray();
            rooms.add(room(room));
            JsonObject answer = new JsonObject();
            answer.add("rooms", rooms);
            return ok(answer);
        });
        server.route("LiveRoomApi/closeRoom", (params, call) -> {
            JsonObject room = store.liveRooms.get(id(params));
            if (room == null || call.userId == null || room.get("user_id").getAsInt() != call.userId) {
                return error(-1, "直播间不存在");
            }
            if (!room.has("ended_at")) {
                room.addProperty("ended_at", System.currentTimeMillis());
            }
            return ok(new JsonObject());
        });
        server.route("LiveRoomApi/getRoomChat", (params, call) -> {
            JsonArray chats = new JsonArray();
            store.liveChats.getOrDefault(id(params), List.of()).forEach(chat -> chats.add(chat.deepCopy()));
            JsonObject answer = new JsonObject();
            answer.add("chats", chats);
            return ok(answer);
        });
        BackendServer.Route giftPanel = server.routeOf("RemoteApi/getGiftList");
        server.route("RemoteApi/getGiftList", (params, call) -> {
            if (!"wall".equals(str(params, "type"))) {
                return giftPanel.answer(params, call);
            }
            int userId = Integer.parseInt(str(params, "userId"));
            if (!store.users.containsKey(userId)) {
                return error(-1, "用户不存在");
            }
            Map<Integer, Integer> received = store.giftsReceived.getOrDefault(userId, Map.of());
            JsonArray gifts = new JsonArray();
            for (JsonObject gift : store.gifts) {
                JsonObject shown = gift.deepCopy();
                int num = received.getOrDefault(gift.get("id").getAsInt(), 0);
                shown.addProperty("num", num);
                shown.addProperty("is_highlight", num > 0);
                gifts.add(shown);
            }
            JsonObject answer = new JsonObject();
            answer.add("gifts", gifts);
            return ok(answer);
        });
        server.route("LiveRoomApi/getRankingUsers", (params, call) -> {
            String period = str(params, "period");
            long since = "day".equals(period) ? System.currentTimeMillis() - 86400000L
                    : "week".equals(period) ? System.currentTimeMillis() - 7 * 86400000L : Long.MIN_VALUE;
            JsonObject given = new JsonObject();
            for (JsonObject room : store.liveRooms.values()) {
                long started = room.has("started_at") ? room.get("started_at").getAsLong() : Long.MIN_VALUE;
                if (started < since || !room.has("contributions")) {
                    continue;
                }
                JsonObject contributions = room.getAsJsonObject("contributions");
                for (String id : contributions.keySet()) {
                    int sum = (given.has(id) ? given.get(id).getAsInt() : 0) + contributions.get(id).getAsInt();
                    given.addProperty(id, sum);
                }
            }
            JsonArray all = contributors(given);
            JsonElement protocol = params.get("userList");
            int next = protocol != null && protocol.isJsonObject() && protocol.getAsJsonObject().has("users")
                    ? protocol.getAsJsonObject().get("current_page").getAsInt() + 1 : 1;
            JsonArray users = new JsonArray();
            for (int i = (next - 1) * GUARD_PAGE_SIZE; i < Math.min(all.size(), next * GUARD_PAGE_SIZE); i++) {
                users.add(all.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.add("users", users);
            answer.addProperty("current_page", next);
            answer.addProperty("total_page", Math.max(1, (all.size() + GUARD_PAGE_SIZE - 1) / GUARD_PAGE_SIZE));
            return ok(answer);
        });
        server.route("RemoteApi/loadMedalList", (params, call) -> {
            int userId = Integer.parseInt(str(params, "userId"));
            if (!store.users.containsKey(userId)) {
                return error(-1, "用户不存在");
            }
            List<JsonObject> owned = new ArrayList<>(store.medals.getOrDefault(userId, List.of()));
            owned.sort(Comparator.comparing((JsonObject medal) -> !medal.get("is_light").getAsBoolean()));
            JsonArray medals = new JsonArray();
            owned.forEach(medal -> medals.add(medal.deepCopy()));
            JsonObject answer = new JsonObject();
            answer.add("medals", medals);
            return ok(answer);
        });
        server.route("RemoteApi/loadGuardList", (params, call) -> {
            if (call.userId == null) {
                return error(-1, "请先登录");
            }
            return guardList(params, call.userId);
        });
        server.route("RemoteApi/loadUserGuardList", (params, call) -> {
            int userId = Integer.parseInt(str(params, "userId"));
            if (!store.users.containsKey(userId)) {
                return error(-1, "用户不存在");
            }
            return guardList(params, userId);
        });
        server.route("GroupApi/matchSpeedDating", (params, call) -> {
            String type = str(params, "url_path");
            if (call.userId == null || !("audio".equals(type) || "video".equals(type))) {
                return error(-1, "无法速配");
            }
            List<Integer> queue = store.speedDatingQueues.computeIfAbsent(type, k -> new ArrayList<>());
            String action = str(params, "action");
            if ("close".equals(action)) {
                queue.remove(call.userId);
                return ok(new JsonObject());
            }
            if ("wait".equals(action)) {
                return ok(new JsonObject());
            }
            JsonObject answer = speedDating(type, queue);
            int sex = store.users.get(call.userId).get("sex").getAsInt();
            for (Integer other : queue) {
                if (!other.equals(call.userId) && store.users.get(other).get("sex").getAsInt() != sex) {
                    queue.remove(other);
                    JsonObject match = new JsonObject();
                    match.addProperty("id", other);
                    match.add("nickname", store.users.get(other).get("nickname"));
                    answer.add("match_user", match);
                    return ok(answer);
                }
            }
            if (!queue.contains(call.userId)) {
                queue.add(call.userId);
            }
            return ok(answer);
        });
        server.route("RemoteApi/getAirDropActivities", (params, call) -> {
            JsonObject drop = "room".equals(str(params, "type")) ? store.airDrops.get(Integer.parseInt(str(params, "id"))) : null;
            return drop == null ? error(-1, "没有空投活动") : ok(airDrop(drop, call.userId));
        });
        server.route("RemoteApi/getAirDrop", (params, call) -> {
            for (JsonObject drop : store.airDrops.values()) {
                if (drop.get("id").getAsString().equals(str(params, "id"))) {
                    if (!airDrop(drop, call.userId).get("receive_status").getAsBoolean()) {
                        return error(-1, "空投暂不可领取");
                    }
                    drop.getAsJsonArray("received").add(call.userId);
                    return ok(drop.getAsJsonObject("gift").deepCopy());
                }
            }
            return error(-1, "空投不存在");
        });
        server.route("LiveRoomApi/getFightInfo", (params, call) -> ok(fight(params.get("seat_num").getAsInt())));
        server.route("LiveRoomApi/getRoomById", (params, call) -> {
            JsonObject room = store.liveRooms.get(id(params));
            if (room == null) {
                return error(-1, "直播间不存在");
            }
            JsonObject shown = figures(room);
            shown.addProperty("following", call.userId != null && Store.of(store.follows, call.userId).contains(room.get("user_id").getAsInt()));
            return ok(shown);
        });
        server.route("LiveRoomApi/getRoomMembers", (params, call) -> {
            JsonObject room = store.liveRooms.get(id(params));
            if (room == null) {
                return error(-1, "直播间不存在");
            }
            JsonArray users = contributors(room.getAsJsonObject("contributions"));
            JsonObject answer = new JsonObject();
            answer.add("users", users);
            return ok(answer);
        });
    }

    private JsonObject fight(int roomId) {
        JsonObject fight = store.liveFights.get(roomId);
        JsonObject answer = new JsonObject();
        if (fight == null) {
            return answer;
        }
        int otherId = 0;
        for (JsonElement id : fight.getAsJsonArray("rooms")) {
            if (id.getAsInt() != roomId) {
                otherId = id.getAsInt();
            }
        }
        long elapsed = (System.currentTimeMillis() - fight.get("started_at").getAsLong()) / 1000;
        int total = fight.get("total_seconds").getAsInt();
        int punish = fight.get("punish_seconds").getAsInt();
        JsonObject given = fight.getAsJsonObject("contributions");
        JsonArray ranks = contributors(given.getAsJsonObject(String.valueOf(roomId)));
        JsonArray otherRanks = contributors(given.getAsJsonObject(String.valueOf(otherId)));
        int score = sum(ranks);
        int otherScore = sum(otherRanks);
        answer.addProperty("total_seconds", total);
        answer.addProperty("seconds", Math.max(0, total - elapsed));
        answer.addProperty("punish_seconds", elapsed < total ? punish : Math.max(0, total + punish - elapsed));
        answer.addProperty("score", score);
        answer.addProperty("other_score", otherScore);
        answer.addProperty("total_score", score + otherScore);
        answer.addProperty("result", score > otherScore ? 1 : score < otherScore ? 0 : 2);
        answer.add("ranks", ranks);
        answer.add("other_ranks", otherRanks);
        JsonObject other = store.liveRooms.get(otherId);
        JsonObject anchor = store.users.get(other.get("user_id").getAsInt());
        answer.addProperty("other_user_id", other.get("user_id").getAsInt());
        answer.add("other_nickname", anchor.get("nickname"));
        answer.addProperty("mic_status", 1);
        return answer;
    }

    /** The speed-dating page of the type: its titles and who else is waiting. */
    private JsonObject speedDating(String type, List<Integer> queue) {
        JsonObject page = new JsonObject();
        page.addProperty("title", "video".equals(type) ? "视频速配中" : "语音速配中");
        page.addProperty("sub_title", "正在为你寻找有缘人");
        page.addProperty("backend_wait", 1);
        page.addProperty("backend_wait_tip", "后台等待");
        JsonArray users = new JsonArray();
        JsonArray contents = new JsonArray();
        for (Integer id : queue) {
            JsonObject user = new JsonObject();
            user.addProperty("id", id);
            users.add(user);
            contents.add(store.users.get(id).get("nickname").getAsString() + " 正在等待速配");
        }
        page.add("users", users);
        page.add("contents", contents);
        return page;
    }

    /** An air drop as the user sees it: how full, the seconds left until it opens, and whether it is theirs to take. */
    private static JsonObject airDrop(JsonObject drop, Integer userId) {
        int progress = Math.min(100, drop.get("diamonds").getAsInt() * 100 / drop.get("threshold").getAsInt());
        long timeout = 0;
        if (progress == 100) {
            long waited = (System.currentTimeMillis() - drop.get("full_at").getAsLong()) / 1000;
            timeout = Math.max(0, drop.get("wait_seconds").getAsLong() - waited);
        }
        boolean taken = false;
        for (JsonElement id : drop.getAsJsonArray("received")) {
            taken |= userId != null && id.getAsInt() == userId;
        }
        JsonObject shown = new JsonObject();
        shown.add("id", drop.get("id"));
        shown.addProperty("scene", "room");
        shown.add("level", drop.get("level"));
        shown.addProperty("progress_bar", progress);
        shown.addProperty("timeout", timeout);
        shown.addProperty("is_support", true);
        shown.addProperty("receive_status", progress == 100 && timeout == 0 && !taken);
        return shown;
    }

    /** Those who gave to one side, most first, with what they gave as rank_value. */
    private JsonArray contributors(JsonObject given) {
        JsonArray users = new JsonArray();
        if (given == null) {
            return users;
        }
        List<String> ids = new ArrayList<>(given.keySet());
        ids.sort(Comparator.comparingInt((String id) -> given.get(id).getAsInt()).reversed());
        for (String id : ids) {
            JsonObject user = new JsonObject();
            user.addProperty("id", Integer.parseInt(id));
            user.add("nickname", store.users.get(Integer.parseInt(id)).get("nickname"));
            user.addProperty("rank_value", String.valueOf(given.get(id).getAsInt()));
            users.add(user);
        }
        return users;
    }

    private static int sum(JsonArray ranks) {
        int sum = 0;
        for (JsonElement user : ranks) {
            sum += Integer.parseInt(user.getAsJsonObject().get("rank_value").getAsString());
        }
        return sum;
    }

    private static int id(JsonObject params) {
        return Integer.parseInt(str(params, "url_path"));
    }

    /**
     * An ended (or running) room's figures: everyone who came in, the diamonds given and the time
     * it has run, as h:mm:ss.
     */
    private JsonObject figures(JsonObject room) {
        JsonObject shown = room(room);
        int viewers = room.has("viewers") ? room.getAsJsonArray("viewers").size() : room.get("user_num").getAsInt();
        shown.addProperty("user_num", viewers);
        int diamonds = 0;
        if (room.has("contributions")) {
            for (String id : room.getAsJsonObject("contributions").keySet()) {
                diamonds += room.getAsJsonObject("contributions").get(id).getAsInt();
            }
        }
        shown.addProperty("diamond_amount_text", String.valueOf(diamonds));
        if (room.has("started_at")) {
            long end = room.has("ended_at") ? room.get("ended_at").getAsLong() : System.currentTimeMillis();
            long seconds = (end - room.get("started_at").getAsLong()) / 1000;
            shown.addProperty("duration_text", String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        }
        return shown;
    }

    /** The rooms on the air, as the list at url holds them, most watched first. */
    private List<JsonObject> rooms(BackendServer.Call call, String url, String keyword) {
        Set<Integer> follows = call.userId == null ? Set.of() : Store.of(store.follows, call.userId);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject room : store.liveRooms.values()) {
            if (room.has("ended_at")) {
                continue;
            }
            JsonObject shown = room(room);
            int anchor = room.get("user_id").getAsInt();
            if (FOLLOW.equals(url) && !follows.contains(anchor)) {
                continue;
            }
            if (SEARCH.equals(url) && (keyword == null || !(shown.get("nickname").getAsString().contains(keyword)
                    || shown.get("name").getAsString().contains(keyword)))) {
                continue;
            }
            shown.addProperty("following", follows.contains(anchor));
            list.add(shown);
        }
        list.sort(Comparator.comparingInt((JsonObject room) -> room.get("user_num").getAsInt()).reversed());
        return list;
    }

    private JsonObject page(BackendServer.Call call, String url, String keyword, int number) {
        List<JsonObject> all = rooms(call, url, keyword);
        JsonObject page = new JsonObject();
        JsonArray rooms = new JsonArray();
        for (int i = (number - 1) * PAGE_SIZE; i < Math.min(all.size(), number * PAGE_SIZE); i++) {
            rooms.add(all.get(i));
        }
        page.add("rooms", rooms);
        page.addProperty("current_page", number);
        page.addProperty("total_page", Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        if (FOLLOW.equals(url) && all.isEmpty()) {
            JsonArray recommend = new JsonArray();
            List<JsonObject> popular = rooms(call, RECOMMEND, null);
            popular.subList(0, Math.min(RECOMMEND_SIZE, popular.size())).forEach(recommend::add);
            page.add("recommend_rooms", recommend);
        }
        return page;
    }

    /** A room as the app shows it: with its anchor's name and picture. */
    private JsonObject room(JsonObject room) {
        JsonObject shown = room.deepCopy();
        JsonObject anchor = store.users.get(room.get("user_id").getAsInt());
        shown.addProperty("nickname", anchor.get("nickname").getAsString());
        shown.addProperty("avatar_url", anchor.has("avatar_url") ? anchor.get("avatar_url").getAsString() : "");
        return shown;
    }

    private static JsonObject tab(String title, String code, String url, boolean selected) {
        JsonObject tab = new JsonObject();
        tab.addProperty("title", title);
        tab.addProperty("code", code);
        tab.addProperty("style", "recommend");
        tab.addProperty("url", url);
        tab.addProperty("is_select", selected);
        return tab;
    }

    /** One page of a user's guard relations (type 0: whom they guard, 1: who guards them), most given first. */
    private JsonObject guardList(JsonObject params, int userId) {
        boolean mine = "0".equals(str(params, "type"));
        List<JsonObject> relations = new ArrayList<>();
        for (JsonObject guard : store.guards) {
            if (guard.get(mine ? "guardian" : "guarded").getAsInt() == userId) {
                relations.add(guard);
            }
        }
        relations.sort(Comparator.comparingInt((JsonObject guard) -> guard.get("value").getAsInt()).reversed());
        JsonElement protocol = params.get("listP");
        int next = protocol != null && protocol.isJsonObject() && protocol.getAsJsonObject().has("users")
                ? protocol.getAsJsonObject().get("current_page").getAsInt() + 1 : 1;
        JsonArray users = new JsonArray();
        for (int i = (next - 1) * GUARD_PAGE_SIZE; i < Math.min(relations.size(), next * GUARD_PAGE_SIZE); i++) {
            JsonObject guard = relations.get(i);
            int other = guard.get(mine ? "guarded" : "guardian").getAsInt();
            JsonObject user = store.users.get(other);
            JsonObject shown = new JsonObject();
            shown.addProperty("id", other);
            shown.add("nickname", user.get("nickname"));
            shown.add("sex", user.get("sex"));
            shown.addProperty("age", user.get("age").getAsString());
            shown.addProperty("rank_value", String.valueOf(guard.get("value").getAsInt()));
            shown.addProperty("guard_status", mine ? 1 : 0);
            users.add(shown);
        }
        JsonObject answer = new JsonObject();
        answer.add("users", users);
        answer.addProperty("current_page", next);
        answer.addProperty("total_page", Math.max(1, (relations.size() + GUARD_PAGE_SIZE - 1) / GUARD_PAGE_SIZE));
        return ok(answer);
    }
}
