package app.settings;

import java.util.Set;

/**
 * Interface for storing option values keyed by {@link OptionKey}.
 */
public interface OptionStore {
    /**
     * Registers a named filter for option keys.
     *
     * @param name the name of the filter
     * @param keyFilter the filter to register
     */
    void registerFilter(String name, KeyFilter keyFilter);

    /**
     * Returns the value associated with an option key for the given policy.
     *
     * @param key the option corresponding to the value
     * @param flags the policy to apply
     * @return the value of {@code key}
     */
    <ValueT> ValueT getWithPolicy(OptionKey<ValueT> key, OverridePolicy flags);

    /**
     * Get the policy set on the key.
     *
     * @param key the key to inspect
     * @return the overriding policy set on the key
     */
    OverridePolicy getPolicy(OptionKey<?> key);

    /**
     * Returns the value of this option.
     *
     * @param key the key to query
     * @return the value of {@code key}
     */
    <ValueT> ValueT get(OptionKey<ValueT> key);

    /**
     * Get the possible policies set on the key.
     *
     * @param key the key to inspect
     * @return the overriding policies set on the key
     */
    Set<OverridePolicy> getPolicies(OptionKey<?> key);

    /**
     * Sets the value for this option.
     *
     * @param key the key to set
     * @param value the value to assign to {@code key}
     */
    <ValueT> ValueT put(OptionKey<ValueT> key, ValueT value);

    /**
     * Returns true if the OptionStore contains this option.
     * 
     * @param key key to check for existence
     * @return true if the key is defined in this store
     */
    boolean contains(OptionKey<?> key);

    /**
     * Enumerate all keys in this store.
     * 
     * @return Set containing all keys
     */
    Set<OptionKey<?>> getKeys();

    /**
     * Key for one option: a name, the type of its values and a default value. Keys are made
     * through create or createWithoutDefault.
     */
    abstract class OptionKey<T> {
        /**
         * Gets the name of the option.
         */
        public abstract String getName();

        /**
         * Gets the type of values stored in the option.
         */
        public abstract Class<T> getValueType();

        /**
         * Gets the default value of the option.
         */
        public abstract Object getDefaultValue();

        /**
         * Nothing here ties T to valueType or checks defaultValue against it. T is whatever the
         * call site infers.
         */
        public static <T> OptionKey<T> create(final String name, Class<?> valueType, final Object defaultValue) {
            return new SimpleOptionKey<>(name, valueType, defaultValue);
        }

        /**
         * Creates an {@link OptionKey} with no default value.
         */
        public static <T> OptionKey<T> createWithoutDefault(final String name, Class<?> valueType) {
            // The default is null, so keys made here hold no default value.
            return create(name, valueType, null);
        }
    }

    /**
     * Functional interface that can filter instances of {@link OptionKey}.
     */
    public interface KeyFilter {
        /**
         * A single abstract method, so a lambda can serve as a filter passed to registerFilter.
         */
        boolean matches(OptionKey<?> key);
    }

    /**
     * Policies returned by getPolicy and getPolicies and passed to getWithPolicy.
     */
    public enum OverridePolicy {
        ALWAYS_OVERRIDE,
        REQUIRED,
        OPTIONAL;
    }

}
