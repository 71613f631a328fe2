/*
 * Hosts GiftWallWidget under a white title with a grey back arrow that finishes. The status bar is
 * made transparent once the content is in place.
 */
package k.i.w.i.m.assemble.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.wall.GiftWallWidget;

import listener.ClickListener;

public class GiftWallActivity extends BaseActivity {
    public GiftWallWidget widget;

    public ClickListener backClickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            finish();
        }
    };

    @Override
    public void addViewAction() {
        // The base title-bar setup runs first, so the title, colour and arrow set below apply on
        // top of it.
        super.addViewAction();
        setTitle("礼物墙");
        setTitleTextColor(Color.parseColor("#ffffff"));
        setLeftPic(R.mipmap.icon_back_gray, backClickListener);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_gift_wall);
        super.onCreateContent(savedInstanceState);
        // Applied after the base content setup, with the transparent colour resource and the flag
        // passed as true.
        StatusBarHelper.setStatusBarColor(this, R.color.transparent, true);
    }

    @Override
    public CoreWidget onCreateWidget() {
        widget = (GiftWallWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }
}
