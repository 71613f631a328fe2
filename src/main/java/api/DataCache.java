package api;

import app.api.BaseApi;

/**
 * The store of values handed between screens (the router's "live_rooms", say): a front over
 * BaseApi's store, so a value put here is read there and the other way round.
 */
public class DataCache {
    private static final DataCache instance = new DataCache();

    public static DataCache getInstance() {
        return instance;
    }

    public void put(String key, Object value) {
        store().put(key, value);
    }

    /** The value put under key, or null; with remove, the value is taken out of the store. */
    public Object getTempData(String key, boolean remove) {
        return store().getTempData(key, remove);
    }

    private static BaseApi store() {
        return BaseApi.getInstance();
    }
}
