/*
 * Shows the user's authentication overview. The content step sets the layout, and onCreateWidget
 * finds the MyAuthenticationWidget in it, starts it with this activity and returns it. After
 * creation the activity sets its class name, a fixed title and a back icon that finishes the
 * activity.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.myauthentication.MyAuthenticationWidget;

public class MyAuthenticationActivity extends BaseActivity {

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        // Assigned before super.onAfterCreate so the value is already set while the base method
        // runs.
        this.className = "MyAuthenticationActivity";
        super.onAfterCreate(savedInstanceState);
        this.setTitle("我的认证");
        this.setLeftPic(R.mipmap.icon_back_black, new ClickUtil.ClickListener() {
            @Override
            public void onNormalClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_my_authentication);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // The widget is kept only in this local variable, so the activity holds no reference to it
        // afterward.
        MyAuthenticationWidget widget = (MyAuthenticationWidget) this.findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

}
