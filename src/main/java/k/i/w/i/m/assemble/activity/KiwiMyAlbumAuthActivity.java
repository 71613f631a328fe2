/*
 * Album screen with a browse mode and a select mode, switched from the title bar. In browse mode
 * the left icon and the right 选择 text are visible; tapping the right side hides both, shows the
 * left text button, and turns on selection in KiwiMyAlbumAuthWidget. Tapping the left side then
 * restores browse mode and turns selection off, while the same tap in browse mode finishes the
 * activity. The static getters let the anonymous listener reach the inherited title bar fields,
 * and several of them return the same view under different names.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.widget.CoreWidget;

import k.i.w.i.m.album.auth.KiwiMyAlbumAuthWidget;
import k.i.w.i.m.album.auth.KiwiMyAlbumBaseAuthActivity;
import k.i.w.i.m.assemble.R;

import listener.ClickListener;

public class KiwiMyAlbumAuthActivity extends KiwiMyAlbumBaseAuthActivity {

    public KiwiMyAlbumAuthWidget widget;

    /**
     * Looks up all five title bar fields again after super, so they refer to views in this
     * activity's layout.
     */
    @Override
    public void addViewAction() {
        super.addViewAction();
        this.btnLeft = (TextView) findViewById(R.id.btn_top_left);
        this.viewLeft = findViewById(R.id.view_top_left);
        this.ivLeft = (ImageView) findViewById(R.id.iv_top_left);
        this.btnRight = (TextView) findViewById(R.id.btn_top_right);
        this.viewRight = findViewById(R.id.view_top_right);
    }

    @Override
    public void onAfterCreate(Bundle paramBundle) {
        super.onAfterCreate(paramBundle);
        setTitle(R.string.my_album);
        setLeftPic(R.mipmap.icon_back_black, this.clickListener);
        setRightText("选择", this.clickListener);

    }

    @Override
    public void onCreateContent(Bundle paramBundle) {
        setContentView(R.layout.activity_my_album_auth);
        super.onCreateContent(paramBundle);
        // Looks up btnRight and viewRight right after the layout is set, so both are filled by the
        // end of content creation.
        btnRight = (TextView) findViewById(R.id.btn_top_right);
        viewRight = findViewById(R.id.view_top_right);
    }

    @Override
    public CoreWidget onCreateWidget() {
        widget = (KiwiMyAlbumAuthWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    /**
     * One listener serves both sides of the title bar and tells them apart by view id. The current
     * mode is read from which views are visible, not from a separate flag.
     */
    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View paramAnonymousView) {
            if (paramAnonymousView.getId() == R.id.view_top_left) {
                // A visible left icon means browse mode, so the tap leaves the screen; otherwise
                // the tap ends select mode.
                if (getTopLeftImage(KiwiMyAlbumAuthActivity.this).getVisibility() == View.VISIBLE) {
                    finish();
                } else {
                    getTopLeftButton(KiwiMyAlbumAuthActivity.this).setVisibility(View.GONE);
                    getTopLeftIconAlt(KiwiMyAlbumAuthActivity.this).setVisibility(View.VISIBLE);
                    getTopRightButton(KiwiMyAlbumAuthActivity.this).setVisibility(View.VISIBLE);
                    getWidget(KiwiMyAlbumAuthActivity.this).setCanSelect(false);
                }
            } else if (paramAnonymousView.getId() == R.id.view_top_right) {
                // Select mode starts only while the right text is showing, so tapping again during
                // selection does nothing.
                if (getTopRightText(KiwiMyAlbumAuthActivity.this).getVisibility() == View.VISIBLE) {
                    getTopLeftText(KiwiMyAlbumAuthActivity.this).setVisibility(View.VISIBLE);
                    getTopLeftIcon(KiwiMyAlbumAuthActivity.this).setVisibility(View.GONE);
                    getTopRightLabel(KiwiMyAlbumAuthActivity.this).setVisibility(View.GONE);
                    getWidget(KiwiMyAlbumAuthActivity.this).setCanSelect(true);
                }
            }
        }
    };

    /**
     * getTopLeftIcon, getTopLeftImage and getTopLeftIconAlt all return ivLeft, and
     * getTopRightLabel, getTopRightText and getTopRightButton all return btnRight, so the listener
     * toggles just three views.
     */
    public static ImageView getTopLeftIcon(KiwiMyAlbumAuthActivity paramActivity) {
        return paramActivity.ivLeft;
    }

    public static TextView getTopRightLabel(KiwiMyAlbumAuthActivity paramActivity) {
        return paramActivity.btnRight;
    }

    public static ImageView getTopLeftImage(KiwiMyAlbumAuthActivity paramActivity) {
        return paramActivity.ivLeft;
    }

    public static TextView getTopRightText(KiwiMyAlbumAuthActivity paramActivity) {
        return paramActivity.btnRight;
    }

    public static TextView getTopRightButton(KiwiMyAlbumAuthActivity paramActivity) {
        return paramActivity.btnRight;
    }

    public static KiwiMyAlbumAuthWidget getWidget(KiwiMyAlbumAuthActivity paramActivity) {
        return paramActivity.widget;
    }

    /**
     * getTopLeftButton and getTopLeftText both return btnLeft.
     */
    public static TextView getTopLeftButton(KiwiMyAlbumAuthActivity paramActivity) {
        return paramActivity.btnLeft;
    }

    public static TextView getTopLeftText(KiwiMyAlbumAuthActivity paramActivity) {
        return paramActivity.btnLeft;
    }

    public static ImageView getTopLeftIconAlt(KiwiMyAlbumAuthActivity paramActivity) {
        return paramActivity.ivLeft;
    }

}
