/*
 * Shows the result of living certification. The layout's LivecertifResultWidgetKiwi is started and
 * kept in a field, and the title bar's back icon asks that widget to go back instead of closing
 * the activity directly.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.livecertifresult.LivecertifResultWidgetKiwi;

import listener.ClickListener;

public class KiwiLivingCertifResultActivity extends BaseActivity {
    public LivecertifResultWidgetKiwi widget;

    @Override
    public void onAfterCreate(Bundle paramBundle) {
        super.onAfterCreate(paramBundle);
        setTitle(R.string.living_certif);
        setLeftPic(R.mipmap.icon_back_black, new ClickListener() {
            @Override
            public void onNormalClick(View paramAnonymousView) {
                // The widget is set only in onCreateWidget, so the null check keeps a tap made
                // before then from failing.
                if (getWidget(KiwiLivingCertifResultActivity.this) != null) {
                    getWidget(KiwiLivingCertifResultActivity.this).goBack();
                }
            }
        });
    }

    /**
     * Static accessor that the anonymous back listener uses to reach the widget field.
     */
    public static LivecertifResultWidgetKiwi getWidget(KiwiLivingCertifResultActivity paramActivity) {
        return paramActivity.widget;
    }

    @Override
    public void onBeforeCreate(Bundle paramBundle) {
        super.onBeforeCreate(paramBundle);
        setShowAd(false);
    }

    @Override
    public void onCreateContent(Bundle paramBundle) {
        setContentView(R.layout.activity_kiwi_living_result);
        super.onCreateContent(paramBundle);
    }

    public CoreWidget onCreateWidget() {
        widget = (LivecertifResultWidgetKiwi) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    public void hideProgress() {
        super.hideProgress();
    }

    /**
     * Empty body: a cancel request does nothing here, while showProgress and hideProgress still
     * pass straight to the base class.
     */
    public void cancelProgress() {

    }

    public void showProgress(String paramString, boolean paramBoolean1, boolean paramBoolean2) {
        super.showProgress(paramString, paramBoolean1, paramBoolean2);
    }
}
