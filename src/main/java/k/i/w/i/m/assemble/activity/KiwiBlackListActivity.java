/*
 * Hosts a BlackListWidgetAuth in the Kiwi blacklist layout. The layout is set before the base
 * onCreateContent. onCreateWidget takes the widget from R.id.widget, starts it with this activity
 * and returns it to the base class.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;

import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.setting.auth.blacklist.BlackListBaseActivityAuth;
import k.i.w.i.m.setting.auth.blacklist.BlackListWidgetAuth;

/**
 * The blacklist of the Kiwi screens, with the Auth screens' list.
 */
public class KiwiBlackListActivity extends BlackListBaseActivityAuth {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_black_list_auth);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public void addViewAction() {
        setTitle(R.string.setting_blacklist);
        setLeftPic(R.mipmap.icon_back_black, v -> finish());
    }

    @Override
    public CoreWidget onCreateWidget() {
        BlackListWidgetAuth widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }
}
