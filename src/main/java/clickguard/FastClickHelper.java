package clickguard;

/**
 * Drops a second tap that comes within 500 ms of the last one, so one tap sends once.
 */
public class FastClickHelper {
    private static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }
}
