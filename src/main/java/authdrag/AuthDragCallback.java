/*
 * An ItemTouchHelper callback that allows dragging in all four directions and no swiping.
 * Long-press dragging follows the subclass's isDragEnabled, and each move is forwarded to the
 * adapter when it implements ItemMoveCallback.
 */
package authdrag;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import touch.ItemMoveCallback;

/**
 * Drag to reorder in a grid (a long press starts it, while isDragEnabled): the list's adapter,
 * an ItemMoveCallback, moves the item. No swipe.
 */
public abstract class AuthDragCallback extends ItemTouchHelper.Callback {

    public abstract boolean isDragEnabled();

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // The swipe flags are 0, so ItemTouchHelper never swipes and the empty onSwiped is never
        // reached.
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return isDragEnabled();
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
        // Returning false when the adapter cannot move items tells ItemTouchHelper that the move
        // did not happen.
        if (!(recyclerView.getAdapter() instanceof ItemMoveCallback)) {
            return false;
        }
        ((ItemMoveCallback) recyclerView.getAdapter()).onItemMove(from.getBindingAdapterPosition(), to.getBindingAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
