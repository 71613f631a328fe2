/*
 * Data of the backend replacement (see BackendServer): users, sessions and issued sign-in codes,
 * blacklists, feedback with its uploaded pictures, seeded from seed.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
    public final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    public final Map<String, Integer> sessions = new HashMap<>();
    public final Map<String, String> codes = new HashMap<>();
    /** Each user's blocked users, oldest first. */
    public final Map<Integer, List<Integer>> blacklists = new HashMap<>();
    /** The kinds of feedback a user picks from ("type", "content"). */
    public final JsonArray feedbackTypes;
    public final List<JsonObject> feedbacks = new ArrayList<>();
    /** Uploaded files by the name their url ends in. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    private int nextUserId = 1000;

    Store() {
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement user : seed.getAsJsonArray("users")) {
            add(user.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> list : seed.getAsJsonObject("blacklists").entrySet()) {
            for (JsonElement blocked : list.getValue().getAsJsonArray()) {
                blacklist(Integer.parseInt(list.getKey())).add(blocked.getAsInt());
            }
        }
        feedbackTypes = seed.getAsJsonArray("feedback_types");
    }

    public List<Integer> blacklist(int userId) {
        return blacklists.computeIfAbsent(userId, id -> new ArrayList<>());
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
