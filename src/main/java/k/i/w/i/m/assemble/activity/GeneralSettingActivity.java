/*
 * Shows GeneralSettingWidget under a fixed title, with a back arrow that finishes. The page setup
 * is inherited from AboutMeBaseActivityKiwi.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.widget.CoreWidget;

import k.i.w.i.m.aboutme.AboutMeBaseActivityKiwi;
import k.i.w.i.m.assemble.R;
import k.i.w.i.m.general.GeneralSettingWidget;

import listener.ClickListener;

public class GeneralSettingActivity extends AboutMeBaseActivityKiwi {
    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle("通用设置");
        setLeftPic(R.mipmap.icon_back_black, new ClickListener() {
            @Override
            public void onNormalClick(View v) {
                GeneralSettingActivity.this.finish();
            }
        });
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before the base content setup because onCreateWidget looks up
        // R.id.widget in it.
        this.setContentView(R.layout.activity_general_setting);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // The widget is kept only in this local variable and handed back to the caller.
        GeneralSettingWidget widget = (GeneralSettingWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }
}
