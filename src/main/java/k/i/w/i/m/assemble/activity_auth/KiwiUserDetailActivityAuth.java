/*
 * Hosts the Auth profile page: the layout is set before the base setup runs, the status bar goes
 * transparent, and the widget found in that layout is started against this activity and returned
 * as the page's widget.
 */
package k.i.w.i.m.assemble.activity_auth;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.auth.userdetail.UserDetailWidgetFjxaAuth;

/**
 * A user's profile page in the Auth flavour; it is opened with a UserForm.
 */
public class KiwiUserDetailActivityAuth extends BaseActivity {
    public UserDetailWidgetFjxaAuth widget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_user_detail_auth);
        super.onCreateContent(savedInstanceState);
        StatusBarHelper.setStatusBarColor(this, android.R.color.transparent);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // The cast needs the layout's R.id.widget view to be a UserDetailWidgetFjxaAuth; any other
        // view type there throws a ClassCastException.
        widget = (UserDetailWidgetFjxaAuth) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }
}
