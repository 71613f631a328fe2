package k.i.w.i.m.live.live;

import android.os.Bundle;
import android.view.WindowManager;

import com.app.activity.BaseActivity;

/**
 * Base of the live screens: the screen stays lit while the room is on, and no ads show on it.
 */
public abstract class LiveBaseActivityKiwi extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setShowAd(false);
        super.onCreateContent(savedInstanceState);
    }
}
