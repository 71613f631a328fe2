/*
 * Account endpoints the router calls, of the backend replacement (see BackendServer): deleting an
 * account at once, as its owner confirms.
 */
package backend;

import static backend.BackendServer.error;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;

import com.google.gson.JsonObject;

class RouterRoutes {

    RouterRoutes(BackendServer server) {
        Store store = server.store;
        server.route("RemoteApi/cancelAccount", (params, call) -> {
            int userId;
            try {
                userId = Integer.parseInt(str(params, "userId"));
            } catch (NumberFormatException e) {
                return error(-1, "账号不存在");
            }
            if (store.users.remove(userId) == null) {
                return error(-1, "账号不存在");
            }
            store.sessions.values().removeIf(id -> id == userId);
            JsonObject answer = ok(new JsonObject());
            answer.addProperty("error_reason", "账号已注销");
            return answer;
        });
    }
}
