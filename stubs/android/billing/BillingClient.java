/*
 * Stand-in for the store's billing service, which can't be had here: a purchase is never paid,
 * and the answer says so.
 */
package billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class BillingClient {
    private static final BillingClient instance = new BillingClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface PurchaseListener {
        void onPurchaseResult(boolean paid, String message);
    }

    public static BillingClient getInstance() {
        return instance;
    }

    /** Buys amount of product; the listener hears on the main thread that it went unpaid. */
    public void purchase(Activity activity, String product, int amount, PurchaseListener listener) {
        handler.post(() -> listener.onPurchaseResult(false, "支付未完成"));
    }
}
