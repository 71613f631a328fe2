package k.i.w.i.m.album;

import android.os.Bundle;

import com.app.activity.BaseActivity;

/**
 * Base of the Kiwi album screen: named "MyAlbumActivity" to the ad and statistics parts, no ads.
 */
public class KiwiMyAlbumBaseActivity extends BaseActivity {

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        className = "MyAlbumActivity";
        super.onAfterCreate(savedInstanceState);
        setShowAd(false);
    }
}
