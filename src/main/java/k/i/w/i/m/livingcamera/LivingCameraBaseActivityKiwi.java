package k.i.w.i.m.livingcamera;

import com.app.activity.BaseActivity;

/**
 * Base of the liveness camera screen: a full-screen host without ads.
 */
public class LivingCameraBaseActivityKiwi extends BaseActivity {

    @Override
    public void onBeforeCreate(android.os.Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
    }
}
