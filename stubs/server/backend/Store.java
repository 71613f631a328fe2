/*
 * Data of the backend replacement (see BackendServer): users, sessions, issued sign-in codes and
 * what users did, seeded from seed.json.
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
    /** Who each user follows, blocked, gave a remark, accosted and whose voice intro he liked. */
    public final Map<Integer, Set<Integer>> follows = new HashMap<>();
    public final Map<Integer, Set<Integer>> blacklists = new HashMap<>();
    public final Map<Integer, Map<Integer, String>> remarks = new HashMap<>();
    public final Map<Integer, Set<Integer>> rings = new HashMap<>();
    public final Map<Integer, Set<Integer>> audioLikes = new HashMap<>();
    /** Users whom a noble has forbidden to post dynamics. */
    public final Set<Integer> feedForbidden = new HashSet<>();
    /** The gifts one can give, and the gifts each user got: gift id to count. */
    public final List<JsonObject> gifts = new ArrayList<>();
    public final Map<Integer, Map<Integer, Integer>> giftsReceived = new HashMap<>();
    public final List<JsonObject> quickReplies = new ArrayList<>();
    /** Dynamics, newest first, as stored (no viewer-dependent fields), and who liked each. */
    public final List<JsonObject> dynamics = new ArrayList<>();
    public final Map<String, Set<Integer>> likes = new HashMap<>();
    public int nextDynamicId = 1;
    /** Reports: reporter, reported user, reason and content. */
    public final List<JsonObject> reports = new ArrayList<>();
    /** Topics of the topic square, and the love stories over the feed. */
    public final List<JsonObject> talks = new ArrayList<>();
    public JsonObject loveStory = new JsonObject();
    /** Chat messages, reported events and requested calls, in the order they came. */
    public final List<JsonObject> messages = new ArrayList<>();
    public final List<JsonObject> events = new ArrayList<>();
    public final List<JsonObject> calls = new ArrayList<>();
    private int nextUserId = 1000;

    Store() {
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement user : seed.getAsJsonArray("users")) {
            add(user.getAsJsonObject());
        }
        addAll(seed, "gifts", gifts);
        addAll(seed, "quick_replies", quickReplies);
        addAll(seed, "dynamics", dynamics);
        for (JsonObject dynamic : dynamics) {
            nextDynamicId = Math.max(nextDynamicId, dynamic.get("id").getAsInt() + 1);
        }
        addAll(seed, "talks", talks);
        loveStory = seed.getAsJsonObject("love_story");
    }

    private static void addAll(JsonObject seed, String name, List<JsonObject> to) {
        if (seed.has(name)) {
            for (JsonElement item : seed.getAsJsonArray(name)) {
                to.add(item.getAsJsonObject());
            }
        }
    }

    /** The set of users that user has in relation (follows, blacklists, ...), made when missing. */
    public static Set<Integer> of(Map<Integer, Set<Integer>> relation, int user) {
        return relation.computeIfAbsent(user, k -> new HashSet<>());
    }

    public int intOf(int userId, String field) {
        JsonObject user = users.get(userId);
        return user != null && user.has(field) ? user.get(field).getAsInt() : 0;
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

    public JsonObject userByPhone(String phone) {
        for (JsonObject user : users.values()) {
            if (user.has("mobile") && phone.equals(user.get("mobile").getAsString())) {
                return user;
            }
        }
        return null;
    }
}
