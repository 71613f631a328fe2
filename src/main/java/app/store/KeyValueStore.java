/*
 * Contract for a string-keyed store of StoredValue entries, with one put and one get.
 */
package app.store;

import app.storage.StoredValue;

public interface KeyValueStore {
    void put(String key, StoredValue value);

    StoredValue get(String key);
}
