/*
 * Data of the backend replacement (see BackendServer): users, sessions, issued sign-in codes,
 * accosts and banners, seeded from seed.json.
 */
package backend;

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
import java.util.Set;

public class Store {
    public final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    public final Map<String, Integer> sessions = new HashMap<>();
    public final Map<String, String> codes = new HashMap<>();
    /** Who each user has accosted, by user id. */
    public final Map<Integer, Set<Integer>> accosts = new HashMap<>();
    /** Banners, each with the "type" of the place it shows in. */
    public final List<JsonObject> banners = new ArrayList<>();
    private int nextUserId = 1000;

    Store() {
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement user : seed.getAsJsonArray("users")) {
            add(user.getAsJsonObject());
        }
        for (JsonElement banner : seed.getAsJsonArray("banners")) {
            banners.add(banner.getAsJsonObject());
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

    public JsonObject userByPhone(String phone) {
        for (JsonObject user : users.values()) {
            if (user.has("mobile") && phone.equals(user.get("mobile").getAsString())) {
                return user;
            }
        }
        return null;
    }
}
