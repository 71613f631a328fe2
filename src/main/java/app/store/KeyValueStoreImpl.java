package app.store;

import android.content.Context;
import android.content.SharedPreferences;

import app.storage.StoredValue;

/**
 * KeyValueStore in the app's SharedPreferences, so every store made by KeyValueStoreFactory sees
 * the same values, across starts too.
 */
class KeyValueStoreImpl implements KeyValueStore {
    private final SharedPreferences preferences;

    KeyValueStoreImpl(Context context) {
        preferences = context.getSharedPreferences("key_value_store", Context.MODE_PRIVATE);
    }

    @Override
    public void put(String key, StoredValue value) {
        preferences.edit().putString(key, value == null ? null : value.value).apply();
    }

    @Override
    public StoredValue get(String key) {
        String value = preferences.getString(key, null);
        return value == null ? null : new StoredValue(value);
    }
}
