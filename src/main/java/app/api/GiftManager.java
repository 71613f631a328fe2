package app.api;

import com.app.model.protocol.bean.Gift;

/**
 * The gifts of a chat shown as they come, through the router's gift animation.
 */
public class GiftManager {

    public synchronized void showGift(Gift gift) {
        BaseApi.getInstance().getRouter().showRoomGift(gift);
    }

    /** Drops the gifts not shown yet. */
    public synchronized void clear() {
        BaseApi.getInstance().getRouter().releaseGiftAnimation();
    }
}
