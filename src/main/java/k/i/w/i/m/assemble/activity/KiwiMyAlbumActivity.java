/*
 * Album screen built on KiwiMyAlbumBaseActivity: it sets the title, starts the KiwiMyAlbumWidget
 * from its layout, and routes the back icon to the base class.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.widget.CoreWidget;

import k.i.w.i.m.album.KiwiMyAlbumBaseActivity;
import k.i.w.i.m.album.KiwiMyAlbumWidget;
import k.i.w.i.m.assemble.R;

import listener.ClickListener;

public class KiwiMyAlbumActivity extends KiwiMyAlbumBaseActivity {

    public KiwiMyAlbumWidget widget;

    @Override
    public void onAfterCreate(Bundle paramBundle) {
        super.onAfterCreate(paramBundle);
        setTitle(R.string.my_album);
        setLeftPic(R.mipmap.icon_back_black, new ClickListener() {
            @Override
            public void onNormalClick(View paramAnonymousView) {
                // Calls the inherited no-argument setResult rather than finish, so what the
                // activity returns and whether it closes are left to that method.
                setResult();
            }
        });
    }

    @Override
    public void onCreateContent(Bundle paramBundle) {
        setContentView(R.layout.activity_kiwi_my_album);
        super.onCreateContent(paramBundle);
    }

    @Override
    public CoreWidget onCreateWidget() {
        widget = (KiwiMyAlbumWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }
}
