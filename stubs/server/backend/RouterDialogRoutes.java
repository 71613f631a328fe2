/*
 * The router's dialogs' endpoints of the backend replacement (see BackendServer): the diamond
 * packs on sale with the user's diamonds, and the user's share links.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static backend.BackendServer.error;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;

class RouterDialogRoutes {

    RouterDialogRoutes(BackendServer server) {
        Store store = server.store;
        server.route("PaymentController/getRechargeProducts", (params, call) -> {
            if (call.userId == null) {
                return error(-100, "请先登录");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("diamond", store.users.get(call.userId).has("diamond") ? store.users.get(call.userId).get("diamond").getAsInt() : 0);
            JsonArray products = new JsonArray();
            store.rechargeProducts.forEach(product -> products.add(product.deepCopy()));
            answer.add("products", products);
            return ok(answer);
        });
        server.route("MiscApi/getShareInfo", (params, call) -> {
            if (call.userId == null) {
                return error(-100, "请先登录");
            }
            JsonObject user = store.users.get(call.userId);
            JsonObject answer = new JsonObject();
            answer.addProperty("title", str(user, "nickname") + "邀请你来聊天");
            answer.addProperty("description", str(user, "monologue"));
            answer.addProperty("url", server.baseUrl() + "/share/" + str(params, "from") + "?inviter=" + call.userId);
            answer.addProperty("image_url", str(user, "avatar_url"));
            return ok(answer);
        });
    }
}
