package com.app.activity;

import com.app.model.protocol.bean.CustomBus;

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
     * An event a page hands to its host screen; a host that acts on it overrides this.
     */
    public void customBus(CustomBus customBus) {
    }
}
