package touch;

/**
 * A list whose items can be dragged to another place.
 */
public interface ItemMoveCallback {
    void onItemMove(int fromPosition, int toPosition);
}
