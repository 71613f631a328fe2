/*
 * "Me" area endpoints of the backend replacement (see BackendServer): the signed-in user's profile
 * page (counts, wallet, menus), banners and theme, the app version check, the video-consult and
 * friend lists, sharing a live room and family invites, the daily check-in and the special
 * effects settings.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import static backend.BackendServer.error;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;

class MineRoutes {
    static final int PAGE_SIZE = 10;
    static final String CATEGORIES = "/api/user_search/video_category";
    static final String RECOMMEND = CATEGORIES + "/1";
    static final String NEARBY = CATEGORIES + "/3";
    static final String FRIENDS = "/api/users/friends";
    /** Seconds a page of a list stays fresh. */
    static final int FRESH_SECONDS = 600;
    private final Store store;

    MineRoutes(BackendServer server) {
        store = server.store;
        server.route("RemoteApi/getUserInfo", (params, call) -> signedIn(call, me -> profile(me)));
        server.route("MiscApi/getClientThemes", (params, call) -> ok(store.mine.getAsJsonObject("client_theme").deepCopy()));
        server.route("MiscApi/checkVersion", (params, call) -> {
            JsonObject latest = store.mine.getAsJsonObject("app_version");
            JsonObject answer = new JsonObject();
            if (compareVersions(latest.get("version_name").getAsString(), str(params, "version_name")) > 0) {
                JsonObject tip = new JsonObject();
                tip.add("title", latest.get("title"));
                tip.add("content", latest.get("content"));
                answer.add("tip_popup", tip);
            }
            return ok(answer);
        });
        server.route("MiscApi/reportTask", (params, call) -> signedIn(call, me -> {
            JsonObject task = new JsonObject();
            task.add("user_id", me.get("id"));
            task.addProperty("task", str(params, "task"));
            task.addProperty("value", params.has("value") ? params.get("value").getAsInt() : 0);
            store.tasks.add(task);
            return ok(new JsonObject());
        }));
        server.route("UserApi/loadUsers", (params, call) -> signedIn(call, me -> loadUsers(me, str(params, "url_path"), params.getAsJsonObject("protocol"))));
        server.route("UserApi/searchUsers", (params, call) -> signedIn(call, me -> {
            String keyword = str(params, "keyword");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject user : store.users.values()) {
                if (user != me && (str(user, "nickname").contains(keyword) || str(user, "id").equals(keyword))) {
                    found.add(user);
                }
            }
            return page(found, params.getAsJsonObject("protocol"));
        }));
        server.route("NoticeApi/share", (params, call) -> signedIn(call, me -> share(me, params)));
        server.route("NoticeApi/inviteFamily", (params, call) -> signedIn(call, me -> inviteFamily(me, str(params, "user_id"))));
        server.route("RemoteApi/getSignInList", (params, call) -> signedIn(call, me -> signInList(me)));
        server.route("RemoteApi/signIn", (params, call) -> signedIn(call, me -> signIn(me)));
        server.route("RemoteApi/saveSettings", (params, call) -> signedIn(call, me -> saveSettings(me, params.getAsJsonObject("params"))));
    }

    private interface SignedInRoute {
        JsonObject answer(JsonObject me);
    }

    private JsonObject signedIn(BackendServer.Call call, SignedInRoute route) {
        JsonObject me = call.userId == null ? null : store.users.get(call.userId);
        return me == null ? error(-100, "请先登录") : route.answer(me);
    }

    private JsonObject profile(JsonObject me) {
        int id = me.get("id").getAsInt();
        JsonObject profile = me.deepCopy();
        profile.remove("gold");
        profile.remove("diamond");
        int fans = store.fans(id).size();
        profile.addProperty("follow_me_num", fans);
        profile.addProperty("my_follow_num", store.follows(id).size());
        profile.addProperty("friend_num", store.friends(id).size());
        profile.addProperty("new_follow_me_num", Math.max(0, fans - store.fansSeen.getOrDefault(id, 0)));
        profile.add("gold_info", wallet("金币", amount(me, "gold"), "url://m/products/gold"));
        profile.add("diamond_info", wallet("钻石", amount(me, "diamond"), "url://m/products/diamond"));
        profile.addProperty("noble_client_url", "url://m/nobles");
        profile.add("menus", store.mine.get("mine_menus").deepCopy());
        profile.add("top_menus", store.mine.get("mine_top_menus").deepCopy());
        return ok(profile);
    }

    /** A balance below 10 is shown with a warning. */
    private static JsonObject wallet(String title, int amount, String rechargeUrl) {
        JsonObject wallet = new JsonObject();
        wallet.addProperty("title", title);
        wallet.addProperty("description", "余额 " + amount);
        wallet.addProperty("amount", amount);
        wallet.addProperty("warning_status", amount < 10 ? 1 : 0);
        wallet.addProperty("recharge_url", rechargeUrl);
        return wallet;
    }

    private static int amount(JsonObject user, String key) {
        return user.has(key) ? user.get(key).getAsInt() : 0;
    }

    private JsonObject loadUsers(JsonObject me, String url, JsonObject protocol) {
        int id = me.get("id").getAsInt();
        List<JsonObject> users = new ArrayList<>();
        switch (url) {
            case CATEGORIES:
            case RECOMMEND:
                for (JsonObject user : store.users.values()) {
                    if (user != me && amount(user, "video_goddess_status") == 1) {
                        users.add(user);
                    }
                }
                users.sort(Comparator.comparingInt((JsonObject user) -> -amount(user, "online_status")));
                break;
            case NEARBY:
                for (JsonObject user : store.users.values()) {
                    if (user != me && amount(user, "video_goddess_status") == 1 && str(user, "city_name").equals(str(me, "city_name"))) {
                        users.add(user);
                    }
                }
                break;
            case FRIENDS:
                for (int friend : store.friends(id)) {
                    users.add(store.users.get(friend));
                }
                break;
            default:
                return error(-1, "no such list: " + url);
        }
        JsonObject answer = page(users, CATEGORIES.equals(url) ? new JsonObject() : protocol);
        if (CATEGORIES.equals(url)) {
            JsonArray tabs = new JsonArray();
            tabs.add(tab("推荐", RECOMMEND, "recommend", true));
            tabs.add(tab("附近", NEARBY, "near", false));
            answer.add("tabs", tabs);
        }
        return answer;
    }

    private static JsonObject tab(String title, String url, String style, boolean selected) {
        JsonObject tab = new JsonObject();
        tab.addProperty("title", title);
        tab.addProperty("url", url);
        tab.addProperty("style", style);
        tab.addProperty("is_select", selected);
        return tab;
    }

    /**
     * The page after the one the request holds; a request without users (a refresh) gets the
     * first.
     */
    static JsonObject page(List<JsonObject> users, JsonObject protocol) {
        boolean refresh = protocol == null || !protocol.has("users") || protocol.get("users").isJsonNull();
        int page = refresh ? 1 : amount(protocol, "current_page") + 1;
        int totalPage = Math.max(1, (users.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(users.size(), page * PAGE_SIZE); i++) {
            list.add(card(users.get(i)));
        }
        JsonObject answer = new JsonObject();
        answer.add("users", list);
        answer.addProperty("current_page", page);
        answer.addProperty("total_page", totalPage);
        answer.addProperty("expired_at", System.currentTimeMillis() / 1000 + FRESH_SECONDS);
        return ok(answer);
    }

    /** What a list shows of a user; a tap opens the user's card. */
    private static JsonObject card(JsonObject user) {
        JsonObject card = user.deepCopy();
        for (String secret : new String[]{"mobile", "gold", "diamond"}) {
            card.remove(secret);
        }
        card.addProperty("click_url", "app://users/dialog?user_id=" + user.get("id").getAsInt());
        return card;
    }

    private JsonObject share(JsonObject me, JsonObject params) {
        String owner = str(params, "room_user_id");
        if (!owner.isEmpty() && !store.users.containsKey(number(owner))) {
            return error(-1, "直播间不存在");
        }
        int roomUserId = owner.isEmpty() ? me.get("id").getAsInt() : number(owner);
        List<Integer> to = new ArrayList<>();
        for (String id : str(params, "user_ids").split(",")) {
            if (id.isEmpty()) {
                continue;
            }
            if (!store.users.containsKey(number(id))) {
                return error(-1, "用户不存在");
            }
            to.add(number(id));
        }
        if (to.isEmpty()) {
            return error(-1, "请选择好友");
        }
        for (int id : to) {
            JsonObject share = new JsonObject();
            share.add("from", me.get("id"));
            share.addProperty("to", id);
            share.addProperty("room_user_id", roomUserId);
            store.shares.add(share);
        }
        JsonObject answer = ok(new JsonObject());
        answer.addProperty("error_reason", "已分享给" + to.size() + "位好友");
        return answer;
    }

    private JsonObject inviteFamily(JsonObject me, String userId) {
        if (!me.has("family_id")) {
            return error(-1, "你还没有加入家族");
        }
        JsonObject user = store.users.get(number(userId));
        if (user == null) {
            return error(-1, "用户不存在");
        }
        int familyId = me.get("family_id").getAsInt();
        if (amount(user, "family_id") == familyId) {
            return error(-1, "TA已经是家族成员了");
        }
        JsonObject invite = new JsonObject();
        invite.add("from", me.get("id"));
        invite.add("to", user.get("id"));
        invite.addProperty("family_id", familyId);
        store.familyInvites.add(invite);
        JsonObject answer = ok(new JsonObject());
        answer.addProperty("error_reason", "已邀请TA加入" + str(store.families.get(familyId), "name"));
        return answer;
    }

    /**
     * Days signed in the current round: a day missed, or a full round of 7 before today, starts
     * over.
     */
    private int streak(int id, LocalDate today) {
        LocalDate last = store.signInDates.get(id);
        int days = store.signInDays.getOrDefault(id, 0);
        if (today.equals(last)) {
            return days;
        }
        return today.minusDays(1).equals(last) && days < rewards().size() ? days : 0;
    }

    private JsonArray rewards() {
        return store.mine.getAsJsonObject("sign_in").getAsJsonArray("gold");
    }

    private JsonObject day(int day, int status, boolean today) {
        JsonObject signIn = new JsonObject();
        signIn.addProperty("title", "第" + day + "天");
        signIn.addProperty("reward", "金币x" + rewards().get(day - 1).getAsInt());
        signIn.addProperty("status", status);
        signIn.addProperty("is_today", today);
        return signIn;
    }

    private JsonObject signInList(JsonObject me) {
        int id = me.get("id").getAsInt();
        LocalDate today = LocalDate.now();
        int days = streak(id, today);
        int todayIndex = today.equals(store.signInDates.get(id)) ? days : days + 1;
        JsonArray list = new JsonArray();
        for (int day = 1; day <= rewards().size(); day++) {
            list.add(day(day, day <= days ? 1 : 0, day == todayIndex));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("title", String.format(store.mine.getAsJsonObject("sign_in").get("title").getAsString(), days));
        answer.add("list", list);
        return ok(answer);
    }

    private JsonObject signIn(JsonObject me) {
        int id = me.get("id").getAsInt();
        LocalDate today = LocalDate.now();
        if (today.equals(store.signInDates.get(id))) {
            return error(-1, "今天已经签到过了");
        }
        int day = streak(id, today) + 1;
        store.signInDays.put(id, day);
        store.signInDates.put(id, today);
        me.addProperty("gold", amount(me, "gold") + rewards().get(day - 1).getAsInt());
        return ok(day(day, 1, true));
    }

    private JsonObject saveSettings(JsonObject me, JsonObject settings) {
        if (settings == null || settings.size() == 0) {
            return error(-1, "没有要保存的设置");
        }
        Set<String> keys = settings.keySet();
        for (String key : keys) {
            String value = str(settings, key);
            boolean known = "special_effects_type".equals(key) ? value.equals("dim") || value.equals("vivid")
                    : ("gift_svga_status".equals(key) || "mount_svga_status".equals(key)) && (value.equals("0") || value.equals("1"));
            if (!known) {
                return error(-1, "不支持的设置: " + key);
            }
        }
        for (String key : keys) {
            String value = str(settings, key);
            if ("special_effects_type".equals(key)) {
                me.addProperty(key, value);
            } else {
                me.addProperty(key, Integer.parseInt(value));
            }
        }
        return ok(new JsonObject());
    }

    /** The id a text names, or -1. */
    private static int number(String text) {
        return text.matches("\\d{1,9}") ? Integer.parseInt(text) : -1;
    }

    /** Compares dotted versions ("1.10.0" after "1.9.2"); an empty version is the oldest. */
    static int compareVersions(String a, String b) {
        String[] x = a.isEmpty() ? new String[0] : a.split("\\.");
        String[] y = b.isEmpty() ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
