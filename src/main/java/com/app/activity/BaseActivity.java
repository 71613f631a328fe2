package com.app.activity;

/**
 * Screen of the app. className names the page to the ad and statistics parts; showAd says
 * whether the page takes ads at all.
 */
public abstract class BaseActivity extends CoreActivity {
    public String className;
    protected boolean showAd = true;

    protected boolean needStatistical = true;

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    /** Whether the page reports its views to the statistics part. */
    public void setNeedStatistical(boolean needStatistical) {
        this.needStatistical = needStatistical;
    }
}
