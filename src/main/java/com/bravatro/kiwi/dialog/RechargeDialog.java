/*
 * Loads the recharge products when the views are built and lists one row for each product under
 * the user's diamond count; tapping a row calls the static purchase, which the web recharge sheet
 * also reaches through its pay-link overload. Billing results come back to a listener that toasts
 * the success text or the store's message and then forwards to an optional PayListener.
 */
package com.bravatro.kiwi.dialog;

import android.app.Activity;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.dialog.BaseDialog;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.RechargeProductsP;
import com.app.model.protocol.bean.Recharge;
import com.bravatro.kiwi.R;

import app.api.ApiFactory;
import billing.BillingClient;

/**
 * Diamond recharge: the packs the backend sells and the user's diamonds; a tap buys the pack
 * through the store's billing, and the user is told when the payment did not go through.
 */
public class RechargeDialog extends BaseDialog {
    private final Activity activity;
    private Recharge recharge;
    private TextView diamondView;
    private LinearLayout productsView;

    public RechargeDialog(Activity activity) {
        super(activity, R.style.bottom_dialog, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
    }

    public void setRecharge(Recharge recharge) {
        this.recharge = recharge;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_recharge;
    }

    @Override
    public void initViews() {
        diamondView = findViewById(R.id.tv_diamond);
        productsView = findViewById(R.id.ll_products);
        ApiFactory.getPaymentController().getRechargeProducts(new RequestDataCallback<RechargeProductsP>() {
            @Override
            public void dataCallback(RechargeProductsP result) {
                // A null result shows the local load-failure text and an unsuccessful one shows
                // the backend's reason; in both cases no rows are added.
                if (result == null || !result.isSuccess()) {
                    showToast(result == null ? getContext().getString(R.string.recharge_load_fail) : result.getError_reason());
                    return;
                }
                showProducts(result);
            }
        });
    }

    private void showProducts(RechargeProductsP result) {
        diamondView.setText(getContext().getString(R.string.recharge_my_diamond, result.getDiamond()));
        for (RechargeProductsP.Product product : result.getProducts()) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_recharge_product, productsView, false);
            row.setText(getContext().getString(R.string.recharge_product, product.getDiamond(), product.getPrice_text()));
            // Buys the product's id with its diamond count as the amount and no listener, so only
            // the toast reports the outcome.
            row.setOnClickListener(v -> purchase(activity, product.getProduct_id(), product.getDiamond(), null));
            productsView.addView(row);
        }
    }

    /**
     * Buys amount of product through the store's billing; paid or not, the user is told and the
     * listener (when there is one) hears.
     */
    public static void purchase(Activity activity, String product, int amount, PayListener listener) {
        BillingClient.getInstance().purchase(activity, product, amount, (paid, message) -> {
            Toast.makeText(activity, paid ? activity.getString(R.string.wxpay_success) : message, Toast.LENGTH_SHORT).show();
            if (listener != null) {
                listener.onPayResult(paid, message);
            }
        });
    }

    /** A pay link, app://pay?product=...&amount=..., bought with purchase(). */
    public static boolean purchase(Activity activity, String url, PayListener listener) {
        // Any other url returns false, which lets a WebView caller load it normally; true means
        // the link was taken over here.
        if (url == null || !url.startsWith("app://pay")) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String amount = uri.getQueryParameter("amount");
        purchase(activity, uri.getQueryParameter("product"), amount == null ? 0 : Integer.parseInt(amount), listener);
        return true;
    }
}
