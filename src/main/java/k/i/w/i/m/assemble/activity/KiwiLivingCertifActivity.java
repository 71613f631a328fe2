/*
 * Living certification screen: it inflates its layout, starts the LivingCertifWidgetKiwi in it,
 * and sets a titled bar whose back icon closes the activity.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.livingcertif.LivingCertifWidgetKiwi;

import listener.ClickListener;

public class KiwiLivingCertifActivity extends BaseActivity {
    @Override
    public void onAfterCreate(Bundle paramBundle) {
        super.onAfterCreate(paramBundle);
        setTitle(R.string.living_certif);
        setLeftPic(R.mipmap.icon_back_black, new ClickListener() {
            @Override
            public void onNormalClick(View paramAnonymousView) {
                finish();
            }
        });
    }

    /**
     * Ads are switched off in onBeforeCreate, the earliest lifecycle hook this class overrides.
     */
    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_living_certif);
        super.onCreateContent(savedInstanceState);
    }

    /**
     * The cast assumes that the view with id widget in this layout is a LivingCertifWidgetKiwi;
     * any other view type there throws ClassCastException.
     */
    @Override
    public CoreWidget onCreateWidget() {
        LivingCertifWidgetKiwi livingCertifWidgetKiwi= (LivingCertifWidgetKiwi) findViewById(R.id.widget);
        livingCertifWidgetKiwi.start(this);
        return livingCertifWidgetKiwi;
    }
}
