/*
 * Shows the general settings screen. Unlike its neighbours, it extends AboutMeBaseActivityKiwi
 * rather than BaseActivity. The content step sets the layout, and onCreateWidget starts the
 * GeneralSettingWidgetAuth from it and returns that widget. After creation the activity sets a
 * fixed title and a back icon that finishes it.
 */
package k.i.w.i.m.assemble.activity_auth;

import android.os.Bundle;
import android.view.View;

import com.app.widget.CoreWidget;

import k.i.w.i.m.aboutme.AboutMeBaseActivityKiwi;
import k.i.w.i.m.assemble.R;

import listener.ClickListener;
import k.i.w.i.m.setting.auth.general.GeneralSettingWidgetAuth;

public class GeneralSettingAuthActivity extends AboutMeBaseActivityKiwi {

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        // The base onAfterCreate runs first, and the title and back icon are set after it returns.
        super.onAfterCreate(savedInstanceState);
        setTitle("通用设置");
        setLeftPic(R.mipmap.icon_back_black, new ClickListener() {
            @Override
            public void onNormalClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_gerneral_setting_auth);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // A different view type under R.id.widget makes this cast throw. The widget is only held
        // locally.
        GeneralSettingWidgetAuth widget = (GeneralSettingWidgetAuth) this.findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

}
