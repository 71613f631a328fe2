/*
 * Album activity host: sets className before the base setup runs, then turns ads off.
 */
package k.i.w.i.m.album.auth;

import android.os.Bundle;

import com.app.activity.BaseActivity;

public class KiwiMyAlbumBaseAuthActivity extends BaseActivity {

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        className = "MyAlbumActivity";
        super.onAfterCreate(savedInstanceState);
        this.setShowAd(false);
    }
}
