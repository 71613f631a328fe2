/*
 * Hosts the settings home. It sets the layout, titles the bar with a back arrow that closes the
 * screen, and starts the MySettingWidgetKiwi from the layout as the screen's widget.
 * KiwiMySettingAuthActivity inherits all of this unchanged.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.mysetting.MySettingWidgetKiwi;

/**
 * The settings home: its rows open the settings screens; logging out leaves the account.
 */
public class KiwiMySettingActivity extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_my_setting);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public void addViewAction() {
        setTitle(R.string.setting_title);
        setLeftPic(R.mipmap.icon_back_black, v -> finish());
    }

    @Override
    public CoreWidget onCreateWidget() {
        MySettingWidgetKiwi widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }
}
