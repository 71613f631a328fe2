/*
 * Endpoints of the router's screens in the backend replacement (see BackendServer):
 * the video goddesses' list (women who take video calls), page by page, through the user lists'
 * UserApi/loadUsers, and the signed-in user's cover video, uploaded as an MP4 file.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static backend.BackendServer.error;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;

class RouterScreenRoutes {
    static final String VIDEO_GODDESS = "/api/user_search/video_goddess";

    RouterScreenRoutes(BackendServer server) {
        Store store = server.store;
        BackendServer.Route users = server.routeOf("UserApi/loadUsers");
        server.route("UserApi/loadUsers", (params, call) -> {
            if (!VIDEO_GODDESS.equals(str(params, "url_path")) || call.userId == null) {
                return users.answer(params, call);
            }
            List<JsonObject> goddesses = new ArrayList<>();
            for (int id : store.users.keySet()) {
                if (id != call.userId && store.intOf(id, "sex") == 0 && store.intOf(id, "video_goddess_status") == 1) {
                    goddesses.add(store.users.get(id));
                }
            }
            return MineRoutes.page(goddesses, params.getAsJsonObject("protocol"));
        });
        // An MP4 (its "ftyp" box first) becomes the caller's cover video, in review (status 0).
        server.route("RemoteApi/uploadCoverVideo", (params, call) -> {
            JsonElement file = params.get("path");
            if (call.userId == null || file == null || !file.isJsonObject()) {
                return error(-1, "没有收到视频");
            }
            byte[] bytes = Base64.getDecoder().decode(str(file.getAsJsonObject(), "data"));
            if (bytes.length < 12 || !"ftyp".equals(new String(bytes, 4, 4))) {
                return error(-1, "只能上传视频");
            }
            String name = "cover-" + (store.files.size() + 1) + "-" + str(file.getAsJsonObject(), "name");
            store.files.put(name, bytes);
            JsonObject user = store.users.get(call.userId);
            user.addProperty("cover_url", server.baseUrl() + "/files/" + name);
            user.addProperty("cover_status", 0);
            JsonObject answer = new JsonObject();
            answer.add("cover_url", user.get("cover_url"));
            answer.add("cover_status", user.get("cover_status"));
            return ok(answer);
        });
    }
}
