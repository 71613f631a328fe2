package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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

    /** Runs the main thread's work until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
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
