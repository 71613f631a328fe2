/*
 * User detail screen that hosts a started UserDetailWidgetKiwi. It turns statistics off, makes the
 * status bar transparent and sets a result before every finish.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.userdetail.UserDetailWidgetKiwi;

public class KiwiUserDetailActivity extends BaseActivity {
    public UserDetailWidgetKiwi widget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_user_detail);
        super.onCreateContent(savedInstanceState);
        // Turned off after the base content setup has run.
        setNeedStatistical(false);
        StatusBarHelper.setStatusBarColor(this, android.R.color.transparent);
    }

    @Override
    public CoreWidget onCreateWidget() {
        widget = findViewById(R.id.widget_userdetail);
        widget.start(this);
        return widget;
    }

    @Override
    public void finish(){
        // Because finish is overridden, every path that closes this screen runs setResultNoFinish
        // first, whether it starts from a back press or from a call by the widget.
        setResultNoFinish();
        super.finish();
    }
}
