/*
 * Static bind and unbind hooks taking an overlay callback; both bodies are empty.
 */
package redpacket;

public final class GiftRainListeners {

    public static void bindCallback(GiftRainOverlay.Callback callback) {
    }

    public static void unbindCallback(GiftRainOverlay.Callback callback) {
    }
}
