package helper;

import android.view.View;

import com.app.model.protocol.bean.Gift;

import app.api.ApiFactory;

/**
 * Messages to other users over the chat, and delayed work on a page's view.
 */
public class ImHelper {

    /**
     * Tells userId in the chat that the signed-in user gave gift (from a room roomId, or none, and
     * from the page from).
     */
    public static void sendGift(Gift gift, String roomId, String from, int userId) {
        ApiFactory.getChatApi().sendGiftMessage(userId, gift.getId(), roomId, from, null);
    }

    /** Runs runnable on view's thread (the main one), from any thread; with no view yet, on the main thread. */
    public static void runOnView(View view, Runnable runnable) {
        if (view == null) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(runnable);
        } else {
            view.post(runnable);
        }
    }

    public static void postDelayed(View view, Runnable runnable, long delayMillis) {
        view.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(View view, Runnable runnable) {
        view.removeCallbacks(runnable);
    }
}
