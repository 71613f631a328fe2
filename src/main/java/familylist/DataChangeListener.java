package familylist;

/**
 * Told when a list's data has arrived.
 */
public interface DataChangeListener {
    void onDataChanged();
}
