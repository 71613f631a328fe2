package listener;

/**
 * Marks a tab page fragment that loads its own data. It has no member: nothing calls the pages
 * through it.
 */
public interface FragmentDataListener {
}
