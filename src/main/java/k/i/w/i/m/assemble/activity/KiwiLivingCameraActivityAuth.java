/*
 * Auth variant of the living camera screen: it inflates its own layout, starts the
 * LivingCameraWidgetAuth found there, and opts out of the autosize library's screen adaptation
 * through the CancelAdapt marker.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;

import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.livingcamera.LivingCameraBaseActivityKiwi;
import k.i.w.i.m.livingcamera.auth.LivingCameraWidgetAuth;

import me.jessyan.autosize.internal.CancelAdapt;

public class KiwiLivingCameraActivityAuth extends LivingCameraBaseActivityKiwi implements CancelAdapt {

    /**
     * The three progress hooks are overridden with empty bodies, so on this screen progress
     * requests show, hide or cancel nothing.
     */
    @Override
    public void showProgress(String paramString, boolean paramBoolean1, boolean paramBoolean2) {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void cancelProgress() {
    }

    @Override
    public void onCreateContent(Bundle paramBundle) {
        setContentView(R.layout.activity_kiwi_living_camera_auth);
        super.onCreateContent(paramBundle);
    }

    @Override
    public CoreWidget onCreateWidget() {
        LivingCameraWidgetAuth livingCameraWidget = (LivingCameraWidgetAuth) findViewById(R.id.widget);
        livingCameraWidget.start(this);
        return livingCameraWidget;
    }

    @Override
    public void onAfterCreate(Bundle paramBundle) {
        super.onAfterCreate(paramBundle);
    }
}
