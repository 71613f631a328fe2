/*
 * Home tab endpoints of the backend replacement (see BackendServer): the home tabs, the user
 * lists of a tab page by page (recommend, nearby the location the request carries, positive
 * energy), narrowed by the age filter the signed-in user chose; accosts, the user's own settings
 * (filter, dating type) and the home banners.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.BackendServer.error;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;

class HomeRoutes {
    static final String RECOMMEND = "/api/user_search/recommend";
    static final String NEARBY = "/api/user_search/nearby";
    static final String POSITIVE_ENERGY = "/api/user_search/positive_energy";
    static final int PAGE_SIZE = 10;
    /** How long a list stays fresh, in seconds: a page shown from the cache reloads after it. */
    static final long FRESH_SECONDS = 600;
    /** How far "nearby" reaches, in km. */
    static final double NEARBY_KM = 50;
    static final String[] AGE_FILTERS = {"不限", "18-25", "26-35", "36-45"};

    private final Store store;

    HomeRoutes(BackendServer server) {
        store = server.store;
        server.route("UserApi/getUserList", (params, call) -> {
            JsonObject page = page(call, RECOMMEND, 1);
            JsonArray tabs = new JsonArray();
            tabs.add(tab("推荐", "recommend", RECOMMEND, true));
            tabs.add(tab("附近", "near", NEARBY, false));
            tabs.add(tab("正能量", "arthury", POSITIVE_ENERGY, false));
            page.add("tabs", tabs);
            return ok(page);
        });
        BackendServer.Route otherLists = server.routeOf("UserApi/loadUsers");
        server.route("UserApi/loadUsers", (params, call) -> {
            String url = str(params, "url_path");
            if (!RECOMMEND.equals(url) && !NEARBY.equals(url) && !POSITIVE_ENERGY.equals(url)) {
                return otherLists.answer(params, call);
            }
            // A request without users asks for the first page; otherwise for the page after the
            // one it carries.
            JsonElement protocol = params.get("protocol");
            int next = 1;
            if (protocol != null && protocol.isJsonObject() && protocol.getAsJsonObject().has("users")) {
                next = protocol.getAsJsonObject().get("current_page").getAsInt() + 1;
            }
            return ok(page(call, url, next));
        });
        server.route("RemoteApi/getUserOption", (params, call) -> {
            // The option set is named in the call's first argument.
            if (!"user_filter".equals(str(params, "userId"))) {
                return error(-1, "no such option: " + str(params, "userId"));
            }
            String chosen = ageFilter(call);
            JsonArray items = new JsonArray();
            for (String title : AGE_FILTERS) {
                JsonObject item = new JsonObject();
                item.addProperty("title", title);
                item.addProperty("is_selected", title.equals(chosen == null ? "不限" : chosen));
                items.add(item);
            }
            JsonObject age = new JsonObject();
            age.add("items", items);
            JsonArray groups = new JsonArray();
            groups.add(age);
            JsonObject answer = new JsonObject();
            answer.add("user_filter", groups);
            return ok(answer);
        });
        server.route("NoticeApi/getBanners", (params, call) -> {
            JsonElement banners = store.mine.getAsJsonObject("banners").get(str(params, "type"));
            JsonObject answer = new JsonObject();
            answer.add("banners", banners == null ? new JsonArray() : banners.deepCopy());
            return ok(answer);
        });
    }

    private static JsonObject tab(String title, String style, String url, boolean selected) {
        JsonObject tab = new JsonObject();
        tab.addProperty("title", title);
        tab.addProperty("code", style);
        tab.addProperty("style", style);
        tab.addProperty("url", url);
        tab.addProperty("is_select", selected);
        return tab;
    }

    /**
     * Page pageNo of a list as the caller sees it: who is on it, whom the caller accosted, and
     * for nearby how far each is.
     */
    private JsonObject page(BackendServer.Call call, String url, int pageNo) {
        List<JsonObject> users = new ArrayList<>();
        Location here = NEARBY.equals(url) ? Location.of(call) : null;
        int[] age = ageRange(ageFilter(call));
        for (JsonObject user : store.users.values()) {
            int id = user.get("id").getAsInt();
            if (call.userId != null && id == call.userId) {
                continue;
            }
            if (age != null && (!user.has("age") || user.get("age").getAsInt() < age[0] || user.get("age").getAsInt() > age[1])) {
                continue;
            }
            if (POSITIVE_ENERGY.equals(url) && !(user.has("positive_energy") && user.get("positive_energy").getAsBoolean())) {
                continue;
            }
            if (NEARBY.equals(url) && (here == null || !user.has("latitude") || here.km(user) > NEARBY_KM)) {
                continue;
            }
            users.add(user);
        }
        // Nearest first for nearby, newest first otherwise.
        if (here != null) {
            users.sort(Comparator.comparingDouble(here::km));
        } else {
            users.sort(Comparator.comparingInt((JsonObject user) -> user.get("id").getAsInt()).reversed());
        }
        Set<Integer> accosted = call.userId == null ? null : store.rings.get(call.userId);
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * PAGE_SIZE; i < Math.min(users.size(), pageNo * PAGE_SIZE); i++) {
            JsonObject user = users.get(i).deepCopy();
            user.remove("mobile");
            user.addProperty("is_ringed", accosted != null && accosted.contains(user.get("id").getAsInt()));
            if (here != null) {
                user.addProperty("location_text", String.format("%.1fkm", here.km(users.get(i))));
            }
            list.add(user);
        }
        JsonObject page = new JsonObject();
        page.add("users", list);
        page.addProperty("current_page", pageNo);
        page.addProperty("total_page", Math.max(1, (users.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        page.addProperty("expired_at", System.currentTimeMillis() / 1000 + FRESH_SECONDS);
        return page;
    }

    /** The age filter the caller chose ("18-25"), or null. */
    private String ageFilter(BackendServer.Call call) {
        JsonObject user = call.userId == null ? null : store.users.get(call.userId);
        return user == null || !user.has("user_filter_age") ? null : user.get("user_filter_age").getAsString();
    }

    /** {min, max} of an age filter; null for none or "不限". */
    private static int[] ageRange(String filter) {
        if (filter == null || !filter.matches("\\d+-\\d+")) {
            return null;
        }
        String[] parts = filter.split("-");
        return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1])};
    }

    /** Where the request says the device is: its latitude and longitude headers. */
    private static class Location {
        final double latitude;
        final double longitude;

        Location(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        static Location of(BackendServer.Call call) {
            String latitude = call.headers.getFirst("latitude");
            String longitude = call.headers.getFirst("longitude");
            if (latitude == null || longitude == null) {
                return null;
            }
            return new Location(Double.parseDouble(latitude), Double.parseDouble(longitude));
        }

        /** Great-circle distance to a user's location, in km. */
        double km(JsonObject user) {
            double lat1 = Math.toRadians(latitude);
            double lat2 = Math.toRadians(user.get("latitude").getAsDouble());
            double dLat = lat2 - lat1;
            double dLng = Math.toRadians(user.get("longitude").getAsDouble() - longitude);
            double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
            return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        }
    }
}
