/*
 * Login screen: it inflates its layout, makes the status bar transparent in dark mode, and starts
 * the LoginWidget it finds. updateUser lets callers push a User into that widget.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.User;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.module.login.LoginWidget;

import k.i.w.i.m.assemble.R;

public class KiwiLoginActivity extends BaseActivity {
    public LoginWidget widget;


    /**
     * Ads are disabled before content is created.
     */
    @Override
    public void onBeforeCreate(Bundle paramBundle) {
        super.onBeforeCreate(paramBundle);
        setShowAd(false);
    }

    @Override
    public CoreWidget onCreateWidget() {
        widget = (LoginWidget) findViewById(R.id.widget);
        widget.start(this);
        return this.widget;
    }

    @Override
    public void onCreateContent(Bundle paramBundle) {
        setContentView(R.layout.activity_kiwi_login);
        super.onCreateContent(paramBundle);
        StatusBarHelper.setStatusBarColor(this, android.R.color.transparent, true);
        StatusBarHelper.setStatusBarDarkMode(this);
    }

    public void updateUser(User paramUser) {
        // If onCreateWidget has not yet stored the widget, the user passed in is silently dropped.
        if (this.widget != null)
            this.widget.applyUser(paramUser);
    }
}
