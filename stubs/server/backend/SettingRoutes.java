/*
 * Settings endpoints of the backend replacement (see BackendServer): the signed-in user, their
 * settings menu, on/off settings (noble privileges need a noble level), the blacklist page by page
 * and unblocking, signing out, and feedback with uploaded pictures.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.BackendServer.error;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;

class SettingRoutes {
    private static final int PAGE_SIZE = 10;
    /** Profile choices stored as sent: the age filter of the user lists and the dating type. */
    private static final Set<String> PROFILE_FIELDS = new HashSet<>(Arrays.asList("user_filter_age", "bind_type"));
    private static final Set<String> SWITCHES = new HashSet<>(Arrays.asList(
            "feed_notice_status", "matchmaker_matching", "backend_notify_status", "notify_vibration_status",
            "notify_sound_status", "close_chat_matching", "hidden_fraction", "hidden_gift", "hidden_my_guard", "disturb_status"));
    private static final Set<String> NOBLE_SWITCHES = new HashSet<>(Arrays.asList(
            "hidden_location", "hidden_visit", "hidden_guard", "hidden_enter", "close_receive_ball", "hidden_ranking"));

    SettingRoutes(BackendServer server) {
        Store store = server.store;
        server.route("RemoteApi/getCurrentUser", (params, call) -> {
            if (call.userId == null) {
                return error(-1, "请先登录");
            }
            return ok(account(store.users.get(call.userId)));
        });
        server.route("MiscApi/getSettingMenus", (params, call) -> {
            if (call.userId == null) {
                return error(-1, "请先登录");
            }
            JsonObject user = store.users.get(call.userId);
            String mobile = str(user, "mobile");
            JsonArray list = new JsonArray();
            list.add(menu("绑定手机", "app://users/bind_mobile",
                    mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : "未绑定"));
            list.add(menu("绑定微信", "app://users/bind_weixin", user.has("weixin_openid") ? "已绑定" : "未绑定"));
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            return ok(answer);
        });
        server.route("RemoteApi/updateUser", (params, call) -> {
            if (call.userId == null) {
                return error(-1, "请先登录");
            }
            JsonObject user = store.users.get(call.userId);
            JsonObject changes = params.has("params") && params.get("params").isJsonObject() ? params.getAsJsonObject("params") : new JsonObject();
            for (Map.Entry<String, JsonElement> change : changes.entrySet()) {
                String key = change.getKey();
                String value = change.getValue().getAsString();
                if (PROFILE_FIELDS.contains(key)) {
                    continue;
                }
                if (!SWITCHES.contains(key) && !NOBLE_SWITCHES.contains(key) || !value.matches("[01]")) {
                    return error(-1, "不支持的设置: " + key);
                }
                if (NOBLE_SWITCHES.contains(key) && (!user.has("noble_level") || user.get("noble_level").getAsInt() <= 0)) {
                    return error(-1, "开通贵族后才能使用该特权");
                }
            }
            for (Map.Entry<String, JsonElement> change : changes.entrySet()) {
                if (PROFILE_FIELDS.contains(change.getKey())) {
                    user.add(change.getKey(), change.getValue());
                } else {
                    user.addProperty(change.getKey(), Integer.parseInt(change.getValue().getAsString()));
                }
            }
            return ok(account(user));
        });
        server.route("RemoteApi/fetchUserList", (params, call) -> {
            if (call.userId == null) {
                return error(-1, "请先登录");
            }
            // A request without users asks for the first page; otherwise for the page after the
            // one it carries.
            JsonObject listP = params.has("listP") && params.get("listP").isJsonObject() ? params.getAsJsonObject("listP") : new JsonObject();
            int page = listP.has("users") && !listP.get("users").isJsonNull() && listP.has("current_page")
                    ? listP.get("current_page").getAsInt() + 1 : 1;
            List<Integer> blocked = store.blacklist(call.userId);
            JsonArray users = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(blocked.size(), page * PAGE_SIZE); i++) {
                JsonObject user = store.users.get(blocked.get(i));
                JsonObject row = new JsonObject();
                for (String field : new String[]{"id", "nickname", "avatar_url", "age", "sex"}) {
                    if (user.has(field)) {
                        row.add(field, user.get(field));
                    }
                }
                users.add(row);
            }
            JsonObject answer = new JsonObject();
            answer.add("users", users);
            answer.addProperty("current_page", page);
            answer.addProperty("total_page", Math.max(1, (blocked.size() + PAGE_SIZE - 1) / PAGE_SIZE));
            return ok(answer);
        });
        server.route("RemoteApi/logout", (params, call) -> {
            if (call.userId == null) {
                return error(-1, "未登录");
            }
            store.sessions.remove(call.sid);
            return ok(new JsonObject());
        });
        server.route("GroupApi/getCommentOptions", (params, call) -> {
            if (!"feedback".equals(str(params, "url_path"))) {
                return error(-1, "没有这类选项");
            }
            JsonObject answer = new JsonObject();
            answer.add("options", store.feedbackTypes.deepCopy());
            return ok(answer);
        });
        // Answers the stored picture's url as a JSON string, or an error when it is no picture.
        server.route("NoticeApi/uploadFile", (params, call) -> {
            if (call.userId == null) {
                return error(-1, "请先登录");
            }
            JsonElement file = params.get("path");
            if (file == null || !file.isJsonObject()) {
                return error(-1, "没有收到文件");
            }
            byte[] bytes = Base64.getDecoder().decode(str(file.getAsJsonObject(), "data"));
            if (!isImage(bytes)) {
                return error(-1, "只能上传图片");
            }
            String name = str(params, "type") + "-" + (store.files.size() + 1) + "-" + str(file.getAsJsonObject(), "name");
            store.files.put(name, bytes);
            return new JsonPrimitive(server.baseUrl() + "/files/" + name);
        });
        server.route("NoticeApi/submitFeedback", (params, call) -> {
            if (call.userId == null) {
                return error(-1, "请先登录");
            }
            if (!isFeedbackType(store, str(params, "type"))) {
                return error(-1, "请选择反馈类型");
            }
            if (str(params, "content").trim().isEmpty()) {
                return error(-1, "请输入反馈内容");
            }
            JsonArray images = new JsonArray();
            for (String url : str(params, "images").split(",")) {
                if (url.isEmpty()) {
                    continue;
                }
                if (!url.startsWith(server.baseUrl() + "/files/") || !store.files.containsKey(url.substring((server.baseUrl() + "/files/").length()))) {
                    return error(-1, "图片不存在");
                }
                images.add(url);
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("user_id", call.userId);
            feedback.addProperty("type", str(params, "type"));
            feedback.addProperty("content", str(params, "content"));
            feedback.add("images", images);
            store.feedbacks.add(feedback);
            JsonObject answer = ok(new JsonObject());
            answer.addProperty("error_reason", "提交成功，感谢你的反馈");
            return answer;
        });
    }

    /** The user as the app gets it, with what their account is bound to. */
    static JsonObject account(JsonObject user) {
        JsonObject answer = user.deepCopy();
        answer.addProperty("is_bind_mobile", user.has("mobile"));
        answer.addProperty("is_bind_weixin", user.has("weixin_openid"));
        return answer;
    }

    private static JsonObject menu(String title, String url, String subTitle) {
        JsonObject menu = new JsonObject();
        menu.addProperty("title", title);
        menu.addProperty("url", url);
        menu.addProperty("sub_title", subTitle);
        return menu;
    }

    private static boolean isFeedbackType(Store store, String type) {
        for (JsonElement option : store.feedbackTypes) {
            if (type.equals(str(option.getAsJsonObject(), "type"))) {
                return true;
            }
        }
        return false;
    }

    /** PNG, JPEG, GIF or WebP, by their first bytes. */
    private static boolean isImage(byte[] b) {
        return b.length > 12 && ((b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G'
                || (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8
                || b[0] == 'G' && b[1] == 'I' && b[2] == 'F'
                || b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F' && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P');
    }
}
