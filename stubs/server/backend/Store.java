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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Store {
    public final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    public final Map<String, Integer> sessions = new HashMap<>();
    public final Map<String, String> codes = new HashMap<>();
    private int nextUserId = 1000;

    Store() {
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement user : seed.getAsJsonArray("users")) {
            add(user.getAsJsonObject());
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
