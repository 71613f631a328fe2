/*
 * Family endpoints of the backend replacement (see BackendServer): the user's own family, the
 * family list tabs and their pages, search by name, and founding a family. A user's family is
 * the user's "family_id"; a family keeps its patriarch ("patriarch_id") and elders ("elders").
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
    private final Store store;

    FamilyRoutes(BackendServer server) {
        store = server.store;
        for (JsonObject family : store.families.values()) {
            if (!family.has("elders")) {
                family.add("elders", new JsonArray());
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
            family.addProperty("patriarch_id", call.userId);
            family.add("elders", new JsonArray());
            family.addProperty("active_score", 0);
            family.addProperty("level", 1);
            store.families.put(id, family);
            store.users.get(call.userId).addProperty("family_id", id);
            return ok(view(family, call.userId));
        });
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
