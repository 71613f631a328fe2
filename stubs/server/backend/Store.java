/*
 * Data of the backend replacement (see BackendServer): users, sessions and issued sign-in codes,
 * who follows whom, the "me" page's settings, check-ins, shares and invites, seeded from
 * seed.json.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {
    public final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    public final Map<String, Integer> sessions = new HashMap<>();
    public final Map<String, String> codes = new HashMap<>();
    /** Whom each user follows. */
    public final Map<Integer, Set<Integer>> follows = new HashMap<>();
    /** Each user's count of followers when the user last looked at them; the rest are new. */
    public final Map<Integer, Integer> fansSeen = new HashMap<>();
    /** The families by id. */
    public final Map<Integer, JsonObject> families = new HashMap<>();
    /** The "me" page's menus, banners, theme, the newest app version and the check-in rewards. */
    public final JsonObject mine = new JsonObject();
    /** Each user's check-in streak (days signed in the current round) and the day of the last one. */
    public final Map<Integer, Integer> signInDays = new HashMap<>();
    public final Map<Integer, LocalDate> signInDates = new HashMap<>();
    /** Live rooms shared with users: from, to, room_user_id. */
    public final List<JsonObject> shares = new ArrayList<>();
    /** Family invites: from, to, family_id. */
    public final List<JsonObject> familyInvites = new ArrayList<>();
    /** Tasks the users reported done: user_id, task. */
    public final List<JsonObject> tasks = new ArrayList<>();
    private int nextUserId = 1000;

    Store() {
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement user : seed.getAsJsonArray("users")) {
            add(user.getAsJsonObject());
        }
        for (JsonElement follow : seed.getAsJsonArray("follows")) {
            follows(follow.getAsJsonArray().get(0).getAsInt()).add(follow.getAsJsonArray().get(1).getAsInt());
        }
        for (Map.Entry<String, JsonElement> seen : seed.getAsJsonObject("fans_seen").entrySet()) {
            fansSeen.put(Integer.parseInt(seen.getKey()), seen.getValue().getAsInt());
        }
        for (JsonElement family : seed.getAsJsonArray("families")) {
            families.put(family.getAsJsonObject().get("id").getAsInt(), family.getAsJsonObject());
        }
        for (String key : new String[]{"mine_menus", "mine_top_menus", "banners", "client_theme", "app_version", "sign_in"}) {
            mine.add(key, seed.get(key));
        }
    }

    public JsonObject add(JsonObject user) {
        if (!user.has("id")) {
            user.addProperty("id", nextUserId);
        }
        int id = user.get("id").getAsInt();
        nextUserId = Math.max(nextUserId, id + 1);
        users.put(id, user);
        return user;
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

    public JsonObject userByPhone(String phone) {
        for (JsonObject user : users.values()) {
            if (user.has("mobile") && phone.equals(user.get("mobile").getAsString())) {
                return user;
            }
        }
        return null;
    }
}
