package session;

import java.util.List;

/**
 * Receiver of the signed-in user's session events: the values that came for a key it registered
 * for, and the state of the connection that brings them.
 */
public interface SessionListener {
    void onDataChanged(String key, List list);

    void onConnectionStatus(int state);
}
