/*
 * Hosts the phone-login widget under a transparent status bar in dark mode. The widget is kept in
 * a public field so that bindUser can hand a User to the widget's loginPresenter.handleLogin.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.User;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.module.phonelogin.PhoneLoginWidget;

import k.i.w.i.m.assemble.R;

/**
 * Verification-code step of phone login; the phone number is the page parameter.
 */
public class KiwiPhoneLoginActivity extends BaseActivity {
    public PhoneLoginWidget widget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_phone_login);
        super.onCreateContent(savedInstanceState);
        // The status bar is styled after the base setup has run, so these are the last status-bar
        // settings this screen makes.
        StatusBarHelper.setStatusBarColor(this, android.R.color.transparent, true);
        StatusBarHelper.setStatusBarDarkMode(this);
    }

    @Override
    public void addViewAction() {
        setLeftPic(R.mipmap.icon_login_back_title, v -> finish());
    }

    @Override
    public CoreWidget onCreateWidget() {
        widget = (PhoneLoginWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    /**
     * Does nothing while widget is null, which is the case until onCreateWidget has stored it.
     */
    public void bindUser(User user) {
        if (widget != null) {
            widget.loginPresenter.handleLogin(user);
        }
    }
}
