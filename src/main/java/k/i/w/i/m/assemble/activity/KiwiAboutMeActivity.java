package k.i.w.i.m.assemble.activity;

import android.os.Bundle;

import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.aboutme.AboutMeBaseActivityKiwi;
import k.i.w.i.m.setting.auth.aboutme.AboutMeWidgetAuth;

/**
 * About the app (Kiwi screens): the version and the agreements.
 */
public class KiwiAboutMeActivity extends AboutMeBaseActivityKiwi {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_about_me);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public void addViewAction() {
        setTitle(R.string.setting_about);
        setLeftPic(R.mipmap.icon_back_black, v -> finish());
    }

    @Override
    public CoreWidget onCreateWidget() {
        AboutMeWidgetAuth widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }
}
