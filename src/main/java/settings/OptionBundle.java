package settings;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import app.settings.OptionStore;

/**
 * OptionStore over a map kept in key-name order; each value is kept with the policy it was put
 * with (OPTIONAL for a plain put).
 */
public class OptionBundle implements OptionStore {
    protected final Map<OptionKey<?>, Object> values = new TreeMap<>((a, b) -> a.getName().compareTo(b.getName()));
    protected final Map<OptionKey<?>, OverridePolicy> policies = new TreeMap<>((a, b) -> a.getName().compareTo(b.getName()));

    /** A new bundle holding the keys, values and policies of the given store. */
    public static OptionBundle copyOf(OptionStore store) {
        OptionBundle copy = new OptionBundle();
        for (OptionKey<?> key : store.getKeys()) {
            copy.values.put(key, store.get(key));
            copy.policies.put(key, store.getPolicy(key));
        }
        return copy;
    }

    /** Offers the filter each key whose name starts with prefix, in name order, until it declines one. */
    @Override
    public void registerFilter(String prefix, KeyFilter keyFilter) {
        for (OptionKey<?> key : values.keySet()) {
            if (key.getName().startsWith(prefix) && !keyFilter.matches(key)) {
                return;
            }
        }
    }

    /** The value when it was put with this policy, else null. */
    @Override
    public <ValueT> ValueT getWithPolicy(OptionKey<ValueT> key, OverridePolicy flags) {
        return policies.get(key) == flags ? get(key) : null;
    }

    @Override
    public OverridePolicy getPolicy(OptionKey<?> key) {
        return policies.get(key);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <ValueT> ValueT get(OptionKey<ValueT> key) {
        return (ValueT) values.get(key);
    }

    @Override
    public Set<OverridePolicy> getPolicies(OptionKey<?> key) {
        return policies.containsKey(key) ? Collections.singleton(policies.get(key)) : Collections.emptySet();
    }

    /** Puts the value with the OPTIONAL policy; returns the value it replaces, or null. */
    @SuppressWarnings("unchecked")
    @Override
    public <ValueT> ValueT put(OptionKey<ValueT> key, ValueT value) {
        policies.put(key, OverridePolicy.OPTIONAL);
        return (ValueT) values.put(key, value);
    }

    @Override
    public boolean contains(OptionKey<?> key) {
        return values.containsKey(key);
    }

    @Override
    public Set<OptionKey<?>> getKeys() {
        return Collections.unmodifiableSet(values.keySet());
    }
}
