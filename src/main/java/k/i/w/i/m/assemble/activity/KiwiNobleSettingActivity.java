/*
 * Shows the noble-privileges settings by hosting a NobleSettingWidgetKiwi: the layout is set, its
 * R.id.widget is started with this activity and returned, and the title bar gets a title and a
 * back arrow.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.noblesetting.NobleSettingWidgetKiwi;

/**
 * Noble privileges.
 */
public class KiwiNobleSettingActivity extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout must be set before onCreateWidget looks up R.id.widget in it.
        setContentView(R.layout.activity_kiwi_noble_setting);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public void addViewAction() {
        setTitle(R.string.setting_noble);
        setLeftPic(R.mipmap.icon_back_black, v -> finish());
    }

    @Override
    public CoreWidget onCreateWidget() {
        NobleSettingWidgetKiwi widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }
}
