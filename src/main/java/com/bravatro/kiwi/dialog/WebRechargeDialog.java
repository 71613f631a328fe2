package com.bravatro.kiwi.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.dialog.BaseDialog;
import com.app.model.net.HTTPCaller;
import com.app.model.protocol.bean.Recharge;
import com.bravatro.kiwi.R;

/**
 * The recharge page of the backend (the recharge's url) in a sheet; the page's pay links
 * (app://pay?...) are bought through the store's billing and the pay listener hears the outcome.
 */
public class WebRechargeDialog extends BaseDialog {
    private final Activity activity;
    private Recharge recharge;
    private PayListener payListener;

    public WebRechargeDialog(Activity activity) {
        super(activity, R.style.bottom_dialog, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
    }

    public void setRecharge(Recharge recharge) {
        this.recharge = recharge;
    }

    public void setOnPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_web_recharge;
    }

    @Override
    public void initViews() {
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // True stops the WebView from loading a pay link; false, for any other url, leaves
                // the loading to the WebView.
                return RechargeDialog.purchase(activity, url, payListener);
            }
        });
        // recharge is read here, so setRecharge must be called before the views are built; its url
        // passes through toWebUrl before it is loaded.
        webView.loadUrl(HTTPCaller.Instance().toWebUrl(recharge.getRecharge_url()));
    }
}
