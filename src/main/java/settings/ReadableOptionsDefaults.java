/*
 * Each static method takes the ReadableOptions and calls the same OptionStore method on the store
 * that getOptions returns. An implementing class can forward its own OptionStore methods here, so
 * reads, writes, policies and filters all land on the held store. No state is kept here, and
 * getOptions is asked anew on every call, so a ReadableOptions that swaps its store sends later
 * calls to the new one. A null store makes every call throw NullPointerException.
 */
package settings;

import java.util.Set;

import app.settings.OptionStore;

/**
 * The OptionStore calls of a ReadableOptions, each handed to the store it holds.
 */
public final class ReadableOptionsDefaults {

    public static void registerFilter(ReadableOptions self, String prefix, OptionStore.KeyFilter filter) {
        self.getOptions().registerFilter(prefix, filter);
    }

    public static <T> T get(ReadableOptions self, OptionStore.OptionKey<T> key) {
        return self.getOptions().get(key);
    }

    public static <T> T getWithPolicy(ReadableOptions self, OptionStore.OptionKey<T> key, OptionStore.OverridePolicy policy) {
        return self.getOptions().getWithPolicy(key, policy);
    }

    public static OptionStore.OverridePolicy getPolicy(ReadableOptions self, OptionStore.OptionKey<?> key) {
        return self.getOptions().getPolicy(key);
    }

    public static Set<OptionStore.OverridePolicy> getPolicies(ReadableOptions self, OptionStore.OptionKey<?> key) {
        return self.getOptions().getPolicies(key);
    }

    public static <T> T put(ReadableOptions self, OptionStore.OptionKey<T> key, T value) {
        return self.getOptions().put(key, value);
    }

    public static boolean contains(ReadableOptions self, OptionStore.OptionKey<?> key) {
        return self.getOptions().contains(key);
    }

    public static Set<OptionStore.OptionKey<?>> getKeys(ReadableOptions self) {
        return self.getOptions().getKeys();
    }
}
