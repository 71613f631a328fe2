/*
 * Reads the url and full-screen extras from its intent and loads the page. Each finished page sets
 * the title. The back arrow and the back key step back through the web history before they close
 * the screen.
 */
package com.app.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.base.R;

/**
 * A web page: shows the url it is given, with the page's title in the title bar (none in full
 * screen).
 */
public class WebActivity extends BaseActivity {
    public static final String URL = "url";
    public static final String FULL_SCREEN = "fullScreen";
    private WebView webView;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web);
        super.onCreateContent(savedInstanceState);
        webView = findViewById(R.id.web_view);
        // JavaScript is switched on for every loaded page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after each finished page, so the title follows links inside the web view.
                setTitle(view.getTitle());
            }
        });
        // The flag defaults to false, so the title bar shows unless the opener asks otherwise.
        if (getIntent().getBooleanExtra(FULL_SCREEN, false)) {
            findViewById(R.id.layout_title).setVisibility(View.GONE);
        }
        webView.loadUrl(getIntent().getStringExtra(URL));
    }

    @Override
    public void addViewAction() {
        // Routed through onBackPressed, so the arrow also goes back in the web history first.
        setLeftPic(R.mipmap.icon_back_black, v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
