package app.userdetail.gift;

/**
 * Holds the fallback click action that GiftAdapter installs until a caller sets its own listener.
 */
public final class GiftListeners {

    /**
     * Default handler for a clicked gift cell; does nothing.
     */
    public static void dispatchGiftClick(GiftAdapter.OnGiftClickListener listener, int position) {
    }
}
