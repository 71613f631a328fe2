package com.app.activity;

/**
 * Screen of the app. className names the page to the ad and statistics parts; showAd says
 * whether the page takes ads at all.
 */
public abstract class BaseActivity extends CoreActivity {
    public String className;
    protected boolean showAd = true;

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    /**
     * An app event (a CustomBus) that a page of this screen hands up; screens that act on one
     * override this.
     */
    public void customBus(Object object) {
    }
}
