package session;

import java.util.HashMap;
import java.util.Map;

/**
 * Listeners that screens register for the signed-in user's session events.
 */
public class SessionManager {
    private static final SessionManager instance = new SessionManager();
    private final Map<String, Object> listeners = new HashMap<>();

    public static SessionManager getInstance() {
        return instance;
    }

    /**
     * A new sign-in keeps nothing registered for an earlier user.
     */
    public void clear() {
        listeners.clear();
    }
}
