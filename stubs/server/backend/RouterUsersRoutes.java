/*
 * Backend replacement (see BackendServer): the router's user lists and the anchor rating. The
 * signed-in user's follows, fans, profile visitors and the users who accosted him, page by page
 * (UserApi/loadUsers by address; other addresses go on to the lists served before); a profile
 * served to another user is recorded as his visit; ratings of anchors.
 */
package backend;

import static backend.BackendServer.error;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

class RouterUsersRoutes {
    static final String FOLLOWS = "/api/users/follows";
    static final String FANS = "/api/users/fans";
    static final String VISITORS = "/api/users/visitors";
    static final String ACCOSTS = "/api/users/accosts";

    private final Store store;

    RouterUsersRoutes(BackendServer server) {
        store = server.store;
        BackendServer.Route lists = server.routeOf("UserApi/loadUsers");
        server.route("UserApi/loadUsers", (params, call) -> {
            List<Integer> ids = call.userId == null ? null : ids(call.userId, str(params, "url_path"));
            if (ids == null) {
                return lists.answer(params, call);
            }
            List<JsonObject> users = new ArrayList<>();
            for (int id : ids) {
                users.add(store.users.get(id));
            }
            return MineRoutes.page(users, params.getAsJsonObject("protocol"));
        });
        BackendServer.Route profile = server.routeOf("RemoteApi/fetchUser");
        server.route("RemoteApi/fetchUser", (params, call) -> {
            JsonElement answer = profile.answer(params, call);
            int id = answer.getAsJsonObject().get("error").getAsInt() == 0 ? answer.getAsJsonObject().get("id").getAsInt() : 0;
            if (id != 0 && id != call.userId) {
                Set<Integer> visitors = Store.of(store.visitors, id);
                visitors.remove(call.userId);
                visitors.add(call.userId);
            }
            return answer;
        });
        server.route("RemoteApi/submitRating", (params, call) -> {
            int anchor = MineRoutes.number(str(params, "userId"));
            int score = params.has("score") ? params.get("score").getAsInt() : 0;
            if (call.userId == null) {
                return error(-100, "请先登录");
            }
            if (anchor == call.userId || !store.users.containsKey(anchor)) {
                return error(-1, "用户不存在");
            }
            if (score < 1 || score > 5) {
                return error(-1, "请选择评分");
            }
            JsonObject rating = new JsonObject();
            rating.addProperty("from", call.userId);
            rating.addProperty("to", anchor);
            rating.addProperty("score", score);
            store.ratings.add(rating);
            JsonObject answer = ok(new JsonObject());
            answer.addProperty("error_reason", "评价成功");
            return answer;
        });
    }

    /** The users of the list at url, newest first where the list has an order; null for other lists. */
    private List<Integer> ids(int me, String url) {
        switch (url) {
            case FOLLOWS:
                return new ArrayList<>(store.follows(me));
            case FANS:
                List<Integer> fans = store.fans(me);
                store.fansSeen.put(me, fans.size());
                return fans;
            case VISITORS:
                List<Integer> visitors = new ArrayList<>(Store.of(store.visitors, me));
                Collections.reverse(visitors);
                return visitors;
            case ACCOSTS:
                List<Integer> accosts = new ArrayList<>();
                for (Map.Entry<Integer, Set<Integer>> rings : store.rings.entrySet()) {
                    if (rings.getValue().contains(me)) {
                        accosts.add(rings.getKey());
                    }
                }
                return accosts;
            default:
                return null;
        }
    }
}
