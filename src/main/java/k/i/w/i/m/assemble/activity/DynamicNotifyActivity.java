/*
 * Shell activity: the layout supplies the widget, onCreateWidget starts it with this activity as
 * host, and addViewAction sets up the title bar.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;
import z.albert.dynamic_auth_f.notify.DynamicNotifyWidgetAuth;

import listener.ClickListener;

/**
 * Hosts DynamicNotifyWidgetAuth under a fixed title with a back arrow that only finishes.
 */
public class DynamicNotifyActivity extends BaseActivity {
    public DynamicNotifyWidgetAuth widget;
    public ClickListener backClickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            finish();
        }
    };

    @Override
    public boolean hideKeyboard(View v, MotionEvent event) {
        return false;//不隐藏键盘
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setTitle("动态通知");
        setLeftPic(R.mipmap.icon_back_black, backClickListener);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        // className is assigned before the base call, so the value is already in place while the
        // base setup runs.
        className = "DynamicNotifyActivity";
        super.onAfterCreate(savedInstanceState);

    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before the base content setup because onCreateWidget looks up
        // R.id.widget in it.
        this.setContentView(R.layout.activity_kiwi_dynamic_notify);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // The cast requires the layout's R.id.widget to be a DynamicNotifyWidgetAuth.
        widget = (DynamicNotifyWidgetAuth) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }
}
