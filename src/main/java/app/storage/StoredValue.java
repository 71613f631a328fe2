package app.storage;

/**
 * A value kept in a KeyValueStore.
 */
public class StoredValue {
    public final String value;

    public StoredValue(String value) {
        this.value = value;
    }
}
