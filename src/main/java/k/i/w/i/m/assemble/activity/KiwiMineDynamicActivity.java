/*
 * Shows the MineDynamicWidget from the mine_widget view under a title bar. addViewAction sets the
 * title, a back icon that finishes the activity, and a right-hand publish button that opens the
 * create-dynamic route through the router.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import app.api.ApiFactory;
import k.i.w.i.m.assemble.R;
import k.i.w.i.m.minedynamic.MineDynamicWidget;

import listener.ClickListener;

public class KiwiMineDynamicActivity extends BaseActivity {
    public MineDynamicWidget widget;

    @Override
    public void addViewAction() {
        super.addViewAction();
        setTitle("我的动态");
        setLeftPic(R.mipmap.icon_back_black, backListener);
        setRightText("发布", new ClickListener() {
            @Override
            public void onNormalClick(View v) {
                // The route opens only once onCreateWidget has stored the widget; taps before then
                // are ignored.
                if (getWidget(KiwiMineDynamicActivity.this) != null) {
                    ApiFactory.getInstance().getRouter().openCreateDynamic();
                }
            }
        });
        // Text colour of the right button, given as an ARGB value whose alpha byte FF makes it
        // fully opaque.
        getBtnRight().setTextColor(0xFFA722FF);
    }

    @Override
    public void onAfterCreate(Bundle paramBundle) {
        // Set before super.onAfterCreate, so the inherited code sees this name when it runs.
        className = "MineDynamicActivity";
        super.onAfterCreate(paramBundle);
    }

    public ClickListener backListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            finish();
        }
    };



    @Override
    public void onCreateContent(Bundle paramBundle) {
        setContentView(R.layout.activity_kiwi_mine_dynamic);
        super.onCreateContent(paramBundle);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // This layout uses id mine_widget rather than widget for its widget view.
        widget = (MineDynamicWidget) findViewById(R.id.mine_widget);
        widget.start(this);
        return widget;
    }

    public static MineDynamicWidget getWidget(KiwiMineDynamicActivity paramActivity) {
        return paramActivity.widget;
    }
}
