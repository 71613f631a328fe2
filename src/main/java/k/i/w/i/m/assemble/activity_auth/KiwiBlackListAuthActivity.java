/*
 * Shows the block list. The content step sets the layout, runs the base setup and then sets a
 * fixed title. onCreateWidget starts the BlackListWidgetAuth found in the layout and returns it.
 * After creation, a back icon that finishes the activity is added.
 */
package k.i.w.i.m.assemble.activity_auth;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;

import listener.ClickListener;
import k.i.w.i.m.setting.auth.blacklist.BlackListWidgetAuth;

public class KiwiBlackListAuthActivity extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_kiwi_black_list_auth);
        super.onCreateContent(savedInstanceState);
        // The title is set in the content step after super.onCreateContent, not in onAfterCreate
        // as on some other screens.
        setTitle("黑名单");
    }

    @Override
    public CoreWidget onCreateWidget() {
        // The cast throws if R.id.widget holds another view type. No field keeps the widget.
        BlackListWidgetAuth widget = (BlackListWidgetAuth) this.findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setLeftPic(R.mipmap.icon_back_black, new ClickListener() {
            @Override
            public void onNormalClick(View view) {
                finish();
            }
        });
    }

}
