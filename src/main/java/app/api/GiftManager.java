package app.api;

import com.app.model.protocol.bean.Gift;

import java.util.ArrayList;
import java.util.List;

/**
 * The gifts waiting for their animation, in the order they came. The animation layer
 * (GiftAnimationController, [SVGA]) is not part of the build yet, so they wait here.
 */
public class GiftManager {
    private final List<Gift> waiting = new ArrayList<>();

    public synchronized void showGift(Gift gift) {
        waiting.add(gift);
    }

    /** Drops the gifts not shown yet. */
    public synchronized void clear() {
        waiting.clear();
    }
}
