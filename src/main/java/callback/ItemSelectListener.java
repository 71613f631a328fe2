package callback;

/**
 * Picks from a list or a page: onItemSelected gets the chosen item (or clicked url) and answers
 * whether it handled it; onItemEvent gets any other event of the page, its closing among them.
 */
public interface ItemSelectListener {
    void onItemEvent(Object data);

    boolean onItemSelected(Object data);
}
