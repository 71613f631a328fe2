/*
 * Returns a new KeyValueStoreImpl for the given context on every call; no instance is cached.
 */
package app.store;

import android.content.Context;

public class KeyValueStoreFactory {
    public static KeyValueStore create(Context context) {
        return new KeyValueStoreImpl(context);
    }
}
