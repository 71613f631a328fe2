/*
 * Stand-in for WeChat's sign-in server (the code-for-token exchange of its OAuth sign-in), which
 * can't be had: a small HTTP server answering GET /sns/oauth2/access_token?appid=..&code=..
 * &grant_type=authorization_code as WeChat's does. The code is what the WeChat app hands the app
 * once its user granted the sign-in, here "<WeChat account>:<one-time part>": the openid is
 * computed from the app id and the account, the unionid from the account, the access token from
 * the code. It keeps no users.
 */
package wechatauth;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class WeChatAuthServer {
    private HttpServer http;

    /** Starts on a free loopback port; returns the base url. */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/sns/oauth2/access_token", this::exchange);
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void exchange(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String appId = query.getOrDefault("appid", "");
        String code = query.getOrDefault("code", "");
        JsonObject answer = new JsonObject();
        if (appId.isEmpty() || !"authorization_code".equals(query.get("grant_type")) || code.indexOf(':') <= 0) {
            answer.addProperty("errcode", 40029);
            answer.addProperty("errmsg", "invalid code");
        } else {
            String account = code.substring(0, code.indexOf(':'));
            answer.addProperty("access_token", digest("token", code));
            answer.addProperty("expires_in", 7200);
            answer.addProperty("refresh_token", digest("refresh", code));
            answer.addProperty("openid", "o" + digest(appId, account).substring(0, 27));
            answer.addProperty("scope", "snsapi_userinfo");
            answer.addProperty("unionid", "u" + digest("union", account).substring(0, 27));
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String digest(String salt, String value) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest((salt + "|" + value).getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, hash));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
