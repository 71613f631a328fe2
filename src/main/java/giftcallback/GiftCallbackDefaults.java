package giftcallback;

import com.app.model.protocol.bean.Gift;
import com.bravatro.giftview.GiftView;

/**
 * What {@link GiftView.Callback} does where a page does not handle a pick, for callers that
 * delegate to it: nothing.
 */
public final class GiftCallbackDefaults {
    private GiftCallbackDefaults() {
    }

    public static void onGiftSelected(GiftView.Callback callback, Gift gift, String name) {
    }
}
