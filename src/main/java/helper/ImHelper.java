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

    /** Runs runnable on view's thread (the main one), from any thread. */
    public static void runOnView(View view, Runnable runnable) {
        view.post(runnable);
    }

    public static void postDelayed(View view, Runnable runnable, long delayMillis) {
        view.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(View view, Runnable runnable) {
        view.removeCallbacks(runnable);
    }
}
