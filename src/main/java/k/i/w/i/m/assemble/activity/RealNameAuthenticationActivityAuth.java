/*
 * Shows the real-name authentication screen. Ads are turned off right after the base
 * onBeforeCreate. The content step sets the layout, and onCreateWidget starts the
 * RealNameAuthenticationWidgetAuth found there and returns it. After creation the activity sets
 * its title from a string resource and adds a back icon that finishes the activity.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.realnameauth.auth.RealNameAuthenticationWidgetAuth;

public class RealNameAuthenticationActivityAuth extends BaseActivity {
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_kiwi_realname_authentication_auth);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // The cast fails with ClassCastException if R.id.widget in this layout is a different view
        // type. The widget is kept only locally.
        RealNameAuthenticationWidgetAuth widget = (RealNameAuthenticationWidgetAuth) this.findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.real_name_authentication);
        setLeftPic(R.mipmap.icon_back_black, new ClickUtil.ClickListener() {
            @Override
            public void onNormalClick(View view) {
                finish();
            }
        });
    }

    /**
     * This runs before the other hooks in this class, so ads are already off when the content is
     * set up.
     */
    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
    }
}
