package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Shared start-up of the tests: the backend replacement on a free loopback port, with the app
 * pointed at it, and a wait for the answers that reach the main thread.
 */
public final class Backend {

    public static BackendServer start() throws Exception {
        BackendServer server = new BackendServer();
        System.setProperty("app.api.base", server.start());
        return server;
    }

    /** Signs the server's user in: a session on the server, its id and the user in the app. */
    public static User signIn(BackendServer server, int userId) {
        String sid = UUID.randomUUID().toString();
        server.store.sessions.put(sid, userId);
        SPManager.getInstance().putString("sid", sid);
        User user = new Gson().fromJson(server.store.users.get(userId), User.class);
        RuntimeData.getInstance().setUser(user);
        return user;
    }

    /**
     * Runs the main thread's work until the condition holds (10 s at most); its clock goes on
     * with the time waited, so delayed work and frames (layout of changed lists) run too.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            Thread.sleep(20);
        }
    }
}
