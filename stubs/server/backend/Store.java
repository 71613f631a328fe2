/*
 * Data of the backend replacement (see BackendServer): users, sessions and issued sign-in codes,
 * seeded from seed.json.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {
    public final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    public final Map<String, Integer> sessions = new HashMap<>();
    public final Map<String, String> codes = new HashMap<>();
    private int nextUserId = 1000;
    /** Dynamics, newest first, as stored (no viewer-dependent fields). */
    public final List<JsonObject> dynamics = new ArrayList<>();
    /** Who liked each dynamic, by dynamic id. */
    public final Map<String, Set<Integer>> likes = new HashMap<>();
    /** Whom each user follows, blocks and has accosted. */
    public final Map<Integer, Set<Integer>> follows = new HashMap<>();
    public final Map<Integer, Set<Integer>> blacks = new HashMap<>();
    public final Map<Integer, Set<Integer>> accosts = new HashMap<>();
    /** Reports: reporter, reported user, reason and content. */
    public final List<JsonObject> reports = new ArrayList<>();
    /** Topics of the topic square, and the love stories over the feed. */
    public final List<JsonObject> talks = new ArrayList<>();
    public JsonObject loveStory = new JsonObject();
    public int nextDynamicId = 1;

    Store() {
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement user : seed.getAsJsonArray("users")) {
            add(user.getAsJsonObject());
        }
        for (JsonElement dynamic : seed.getAsJsonArray("dynamics")) {
            dynamics.add(dynamic.getAsJsonObject());
            nextDynamicId = Math.max(nextDynamicId, dynamic.getAsJsonObject().get("id").getAsInt() + 1);
        }
        for (JsonElement talk : seed.getAsJsonArray("talks")) {
            talks.add(talk.getAsJsonObject());
        }
        loveStory = seed.getAsJsonObject("love_story");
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

    /** The ids in a user's set of the given relation, made on first use. */
    public Set<Integer> of(Map<Integer, Set<Integer>> relation, int userId) {
        return relation.computeIfAbsent(userId, id -> new HashSet<>());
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
