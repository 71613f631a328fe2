package settings;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered set of values; a copy is made through clone.
 */
public abstract class ValueSet<T> {
    private final List<T> values = new ArrayList<>();

    public void addAll(List<T> all) {
        for (T value : all) {
            if (!values.contains(value)) {
                values.add(value);
            }
        }
    }

    public List<T> getAll() {
        return new ArrayList<>(values);
    }

    @Override
    public abstract ValueSet<T> clone();
}
