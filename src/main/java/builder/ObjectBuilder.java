package builder;

/**
 * Builds one object from what was put into the builder.
 */
public interface ObjectBuilder<T> {
    T build();
}
