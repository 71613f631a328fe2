/*
 * Endpoints of the router's setting screens in the backend replacement (see BackendServer):
 * binding a phone to the signed-in account with a code issued by RemoteApi/requestSmsToken, the
 * user's chat and call fees, and the goddess switches (answering video and voice calls; a user
 * answering video calls is listed among the video users).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static backend.BackendServer.error;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;

class RouterSettingRoutes {
    /** Each fee: type, title, unit and the prices it may be set to. */
    private static final Object[][] FEES = {
            {"chat", "私信收费", "钻石/条", new int[]{0, 1, 2, 5, 10}},
            {"audio", "语音通话收费", "钻石/分钟", new int[]{0, 10, 20, 30, 50}},
            {"video", "视频通话收费", "钻石/分钟", new int[]{0, 20, 30, 40, 60, 100}}};
    /** Each goddess switch: the user field, title and what it does. */
    private static final String[][] GODDESS = {
            {"video_goddess_status", "视频接听", "开启后出现在视频列表中，可接听视频通话"},
            {"audio_goddess_status", "语音接听", "开启后可接听语音通话"}};
    private final Store store;

    RouterSettingRoutes(BackendServer server) {
        store = server.store;
        server.route("RemoteApi/bindMobile", (params, call) -> {
            if (call.userId == null) {
                return error(-1, "请先登录");
            }
            String phone = str(params, "phone");
            String code = store.codes.get(phone);
            if (code == null || !code.equals(str(params, "code"))) {
                return error(-1, "验证码错误");
            }
            JsonObject owner = store.userBy("mobile", phone);
            if (owner != null && owner.get("id").getAsInt() != call.userId) {
                return error(-1, "该手机号已绑定其他账号");
            }
            store.codes.remove(phone);
            JsonObject user = store.users.get(call.userId);
            user.addProperty("mobile", phone);
            JsonObject answer = user.deepCopy();
            answer.addProperty("is_bind_mobile", true);
            answer.addProperty("is_bind_weixin", user.has("weixin_openid"));
            return ok(answer);
        });
        server.route("MiscApi/getFeeSetting", (params, call) -> call.userId == null ? error(-1, "请先登录") : fees(call.userId));
        server.route("MiscApi/saveFee", (params, call) -> {
            if (call.userId == null) {
                return error(-1, "请先登录");
            }
            Object[] fee = fee(str(params, "type"));
            int price = params.has("price") ? params.get("price").getAsInt() : -1;
            if (fee == null || !allowed((int[]) fee[3], price)) {
                return error(-1, "不支持的收费设置");
            }
            JsonObject user = store.users.get(call.userId);
            user.addProperty(fee[0] + "_price", price);
            if (fee[0].equals("video")) {
                user.addProperty("video_price_text", price == 0 ? "免费" : price + (String) fee[2]);
            }
            return fees(call.userId);
        });
        server.route("MiscApi/getGoddessSetting", (params, call) -> call.userId == null ? error(-1, "请先登录") : switches(call.userId));
        server.route("MiscApi/saveGoddessSetting", (params, call) -> {
            if (call.userId == null) {
                return error(-1, "请先登录");
            }
            String key = str(params, "key");
            String status = str(params, "status");
            boolean known = false;
            for (String[] item : GODDESS) {
                known |= item[0].equals(key);
            }
            if (!known || !status.matches("[01]")) {
                return error(-1, "不支持的设置: " + key);
            }
            store.users.get(call.userId).addProperty(key, Integer.parseInt(status));
            return switches(call.userId);
        });
    }

    private JsonObject fees(int userId) {
        JsonObject user = store.users.get(userId);
        JsonArray list = new JsonArray();
        for (Object[] fee : FEES) {
            JsonObject row = new JsonObject();
            row.addProperty("type", (String) fee[0]);
            row.addProperty("title", (String) fee[1]);
            row.addProperty("unit", (String) fee[2]);
            row.addProperty("price", price(user, (String) fee[0]));
            JsonArray prices = new JsonArray();
            for (int price : (int[]) fee[3]) {
                prices.add(price);
            }
            row.add("prices", prices);
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("fees", list);
        return ok(answer);
    }

    /** The saved price; a video price set before only as its text ("30钻石/分钟") is read from it. */
    private static int price(JsonObject user, String type) {
        if (user.has(type + "_price")) {
            return user.get(type + "_price").getAsInt();
        }
        String text = type.equals("video") ? str(user, "video_price_text").replaceAll("\\D.*", "") : "";
        return text.isEmpty() ? 0 : Integer.parseInt(text);
    }

    private JsonObject switches(int userId) {
        JsonArray list = new JsonArray();
        for (String[] item : GODDESS) {
            JsonObject row = new JsonObject();
            row.addProperty("key", item[0]);
            row.addProperty("title", item[1]);
            row.addProperty("sub_title", item[2]);
            row.addProperty("status", store.intOf(userId, item[0]));
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("switches", list);
        return ok(answer);
    }

    private static Object[] fee(String type) {
        for (Object[] fee : FEES) {
            if (fee[0].equals(type)) {
                return fee;
            }
        }
        return null;
    }

    private static boolean allowed(int[] prices, int price) {
        for (int allowed : prices) {
            if (allowed == price) {
                return true;
            }
        }
        return false;
    }
}
