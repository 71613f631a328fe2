/*
 * Sign-in endpoints of the backend replacement (see BackendServer): a code is issued for a phone
 * number and checked at sign-in; a phone (or WeChat openid) that has no account yet gets a new one,
 * with no sex chosen, sent on to complete its profile, and an account pending deletion is sent to
 * the question whether to keep it. A signed-in user binds WeChat.
 */
package backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.UUID;

import static backend.BackendServer.error;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;

class AccountRoutes {
    private final SecureRandom random = new SecureRandom();

    AccountRoutes(BackendServer server) {
        Store store = server.store;
        server.route("RemoteApi/requestSmsToken", (params, call) -> {
            String phone = str(params, "phone");
            if (!phone.matches("1\\d{10}")) {
                return error(-1, "手机号格式不正确");
            }
            store.codes.put(phone, String.format("%06d", random.nextInt(1000000)));
            return ok(new JsonObject());
        });
        server.route("RemoteApi/loginWithCode", (params, call) -> {
            String phone = str(params, "phone");
            String code = store.codes.get(phone);
            if (code == null || !code.equals(str(params, "code"))) {
                return error(-1, "验证码错误");
            }
            store.codes.remove(phone);
            return signIn(store, call, "mobile", phone, "用户" + phone.substring(7));
        });
        // WeChat (type weixin, extra "openid,..."): signed in, it binds WeChat to the user;
        // signed out, it signs in the account bound to that openid, or makes one.
        server.route("RemoteApi/loginThirdParty", (params, call) -> {
            JsonObject third = params.has("thirdLogin") && params.get("thirdLogin").isJsonObject() ? params.getAsJsonObject("thirdLogin") : new JsonObject();
            String openid = str(third, "extra").split(",")[0];
            if (!"weixin".equals(str(third, "type")) || str(third, "token").isEmpty() || openid.isEmpty()) {
                return error(-1, "登录失败");
            }
            if (call.userId != null) {
                JsonObject user = store.users.get(call.userId);
                user.addProperty("weixin_openid", openid);
                return ok(SettingRoutes.account(user));
            }
            return signIn(store, call, "weixin_openid", openid, "微信用户");
        });
    }

    /**
     * A new session for the account whose field holds value. With none, a new account (nickname,
     * no sex chosen yet) is made and sent on to complete its profile; an account pending deletion
     * is sent to the question whether to keep it.
     */
    private static JsonObject signIn(Store store, BackendServer.Call call, String field, String value, String nickname) {
        JsonObject user = store.userBy(field, value);
        String redirect = user == null ? "app://users/complete_profile" : "";
        if (user == null) {
            user = new JsonObject();
            user.addProperty(field, value);
            user.addProperty("nickname", nickname);
            user.addProperty("sex", -1); // none chosen yet
            user = store.add(user);
        }
        call.newSid = UUID.randomUUID().toString();
        store.sessions.put(call.newSid, user.get("id").getAsInt());
        JsonObject answer = ok(user.deepCopy());
        if (store.pendingDeletion.contains(user.get("id").getAsInt())) {
            redirect = "app://relieve/cancellation";
            answer.add("user_id", user.get("id"));
        }
        answer.addProperty("redirect_url", redirect);
        return answer;
    }
}
