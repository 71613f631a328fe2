/*
 * An immutable key holding a name, a value type and a default. Its identity is the name alone:
 * equals and hashCode ignore the type and the default, so two keys with one name but different
 * types count as equal.
 */
package app.settings;

/**
 * The OptionKey that OptionKey.create makes; two keys of one name are the same key.
 */
final class SimpleOptionKey<T> extends OptionStore.OptionKey<T> {
    private final String name;
    private final Class<?> valueType;
    private final Object defaultValue;

    SimpleOptionKey(String name, Class<?> valueType, Object defaultValue) {
        this.name = name;
        this.valueType = valueType;
        this.defaultValue = defaultValue;
    }

    @Override
    public String getName() {
        return name;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Class<T> getValueType() {
        // This is an unchecked cast, because the constructor takes any Class; callers must pass
        // the class that matches T.
        return (Class<T>) valueType;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SimpleOptionKey && name.equals(((SimpleOptionKey<?>) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
