/*
 * Working replacement of the app's backend, which can't be had: a small HTTP server with
 * in-memory data (seeded from seed.json) that serves each endpoint the app's jobs call. The app
 * posts each API call to "/Interface/method" with its named arguments as a JSON object and the
 * session id in the "sid" header; the answer is the JSON of the callback's bean, with "error" 0 on
 * success or an error and "error_reason". Every answer is computed from the requests received.
 * Uploaded files are served back under /files/.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class BackendServer {

    /** One endpoint: the call's arguments and the caller in, the answer out. */
    public interface Route {
        JsonElement answer(JsonObject params, Call call);
    }

    /**
     * The request being answered: who sent it, in which session, its headers (the common fields
     * the app sends with every call, its location among them), and the session id to hand back,
     * if any.
     */
    public static class Call {
        public final Integer userId;
        public final String sid;
        public final Headers headers;
        String newSid;

        Call(Integer userId, String sid, Headers headers) {
            this.userId = userId;
            this.sid = sid;
            this.headers = headers;
        }
    }

    public final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    private final Gson gson = new Gson();
    private HttpServer http;
    private String baseUrl;

    public BackendServer() {
        new AccountRoutes(this);
        new DynamicRoutes(this);
        new UserDetailRoutes(this);
        new MineRoutes(this);
        new HomeRoutes(this);
        new SettingRoutes(this);
        new PayRoutes(this);
        new ChatRoutes(this);
        new GroupRoutes(this);
        new ChatListRoutes(this);
        FamilyRoutes families = new FamilyRoutes(this);
        new LiveRoutes(this);
        new RouterSettingRoutes(this);
        new RouterUsersRoutes(this);
        new NotifyRoutes(this);
        new RouterSeeLiveRoutes(this);
        new RouterScreenRoutes(this);
        new RouterDialogRoutes(this);
        new RouterFamilyRoutes(this, families);
        new RouterRoutes(this);
        new ProfileRoutes(this);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The route registered for path, for a later route of the same path to hand calls on to. */
    public Route routeOf(String path) {
        return routes.get(path);
    }

    /** Starts on a free loopback port; returns the base url. */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        return baseUrl;
    }

    /** Where the server answers, once started. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith("/files/")) {
            sendFile(exchange);
            return;
        }
        JsonElement answer;
        int status = 200;
        Call call;
        synchronized (store) {
            String sid = exchange.getRequestHeaders().getFirst("sid");
            call = new Call(store.sessions.get(sid), sid, exchange.getRequestHeaders());
            Route route = routes.get(exchange.getRequestURI().getPath().substring(1));
            if (route == null) {
                status = 404;
                answer = error(-1, "no such endpoint: " + exchange.getRequestURI().getPath());
            } else {
                JsonElement body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
                answer = route.answer(body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(), call);
            }
        }
        if (call.newSid != null) {
            exchange.getResponseHeaders().add("sid", call.newSid);
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** An uploaded file, by the url its upload answered. */
    private void sendFile(HttpExchange exchange) throws IOException {
        byte[] bytes;
        synchronized (store) {
            bytes = store.files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
        }
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static JsonObject ok(JsonObject body) {
        body.addProperty("error", 0);
        body.addProperty("error_reason", "");
        return body;
    }

    public static JsonObject error(int code, String reason) {
        JsonObject body = new JsonObject();
        body.addProperty("error", code);
        body.addProperty("error_reason", reason);
        return body;
    }

    public static String str(JsonObject params, String name) {
        JsonElement value = params.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
