package session;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user's session event bus. Screens register a listener per key under their class
 * and get the values posted for that key, on the main thread; unregister with the class removes
 * all its keys. A sticky registration also gets the key's latest values at once.
 */
public class SessionManager {
    private static final SessionManager instance = new SessionManager();
    private final Map<String, List<Entry>> listeners = new HashMap<>();
    private final Map<String, List> latest = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static SessionManager getInstance() {
        return instance;
    }

    public void register(Class<?> owner, String key, boolean sticky, SessionListener listener) {
        registerList(owner, key, sticky, false, listener);
    }

    /**
     * As register; with once set the listener is dropped after the first values it gets.
     */
    public void registerList(Class<?> owner, String key, boolean sticky, boolean once, SessionListener listener) {
        List<Entry> entries = listeners.get(key);
        if (entries == null) {
            entries = new ArrayList<>();
            listeners.put(key, entries);
        }
        remove(entries, owner);
        Entry entry = new Entry(owner, listener, once);
        entries.add(entry);
        if (sticky && latest.containsKey(key)) {
            deliver(key, entry, latest.get(key));
        }
    }

    public void unregister(Class<?> owner) {
        for (List<Entry> entries : listeners.values()) {
            remove(entries, owner);
        }
    }

    /**
     * A new sign-in keeps nothing registered for an earlier user.
     */
    public void clear() {
        listeners.clear();
        latest.clear();
    }

    /** Values of a session event, from any thread. */
    public void post(final String key, final List values) {
        mainHandler.post(() -> {
            latest.put(key, values);
            List<Entry> entries = listeners.get(key);
            if (entries != null) {
                for (Entry entry : new ArrayList<>(entries)) {
                    deliver(key, entry, values);
                }
            }
        });
    }

    /** The state of the connection that brings the events, from any thread. */
    public void postConnectionStatus(final int state) {
        mainHandler.post(() -> {
            List<SessionListener> all = new ArrayList<>();
            for (List<Entry> entries : listeners.values()) {
                for (Entry entry : entries) {
                    if (!all.contains(entry.listener)) {
                        all.add(entry.listener);
                    }
                }
            }
            for (SessionListener listener : all) {
                listener.onConnectionStatus(state);
            }
        });
    }

    private void deliver(String key, Entry entry, List values) {
        if (entry.once) {
            listeners.get(key).remove(entry);
        }
        entry.listener.onDataChanged(key, values);
    }

    private static void remove(List<Entry> entries, Class<?> owner) {
        for (Iterator<Entry> it = entries.iterator(); it.hasNext(); ) {
            if (it.next().owner == owner) {
                it.remove();
            }
        }
    }

    private static class Entry {
        final Class<?> owner;
        final SessionListener listener;
        final boolean once;

        Entry(Class<?> owner, SessionListener listener, boolean once) {
            this.owner = owner;
            this.listener = listener;
            this.once = once;
        }
    }
}
