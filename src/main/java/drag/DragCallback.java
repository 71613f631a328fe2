package drag;

import authdrag.AuthDragCallback;

/**
 * Drag to reorder in a grid, under the name the Kiwi album uses (see AuthDragCallback).
 */
public abstract class DragCallback extends AuthDragCallback {
}
