/*
 * Auth variant of the living certification screen: same title and back behaviour, but with its own
 * layout and a LivingCertifWidgetAuth started as the widget.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.livingcertif.auth.LivingCertifWidgetAuth;

import listener.ClickListener;

public class KiwiLivingCertifActivityAuth extends BaseActivity {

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
     * Ads are turned off in onBeforeCreate, the earliest hook overridden here.
     */
    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_living_certif_auth);
        super.onCreateContent(savedInstanceState);
    }

    /**
     * The cast requires that the view with id widget in activity_kiwi_living_certif_auth is a
     * LivingCertifWidgetAuth; otherwise ClassCastException is thrown.
     */
    @Override
    public CoreWidget onCreateWidget() {
        LivingCertifWidgetAuth livingCertifWidget = (LivingCertifWidgetAuth) findViewById(R.id.widget);
        livingCertifWidget.start(this);
        return livingCertifWidget;
    }
}
