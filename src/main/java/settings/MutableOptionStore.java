package settings;

import app.settings.OptionStore;

/**
 * An OptionBundle that builders fill: a plain insert, or an insert under a given policy.
 */
public class MutableOptionStore extends OptionBundle {

    public static MutableOptionStore create() {
        return new MutableOptionStore();
    }

    public <ValueT> void insert(OptionStore.OptionKey<ValueT> key, ValueT value) {
        put(key, value);
    }

    public <ValueT> void insertWithPolicy(OptionStore.OptionKey<ValueT> key, OptionStore.OverridePolicy policy, ValueT value) {
        values.put(key, value);
        policies.put(key, policy);
    }
}
