/*
 * Shows dynamic notifications. The content step sets the layout, and onCreateWidget starts the
 * DynamicNotifyWidgetAuth and keeps it. addViewAction sets the fixed title and a back icon that
 * uses the shared backClickListener. onAfterCreate records the class name before the base setup,
 * and hideKeyboard always returns false.
 */
package k.i.w.i.m.assemble.activity_auth;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import listener.ClickListener;

import k.i.w.i.m.assemble.R;

import z.albert.dynamic_auth_f.notify.DynamicNotifyWidgetAuth;

public class DynamicNotifyActivityAuth extends BaseActivity {

    /**
     * Set in onCreateWidget; nothing else in this class reads it.
     */
    public DynamicNotifyWidgetAuth dynamicNotifyWidget;
    /**
     * Built once at construction and handed to the back icon. A tap only finishes the activity.
     */
    public ClickListener backClickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            finish();
        }
    };

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        // Set before the base call so it is present during super.onAfterCreate.
        this.className = "DynamicNotifyActivityAuth";
        super.onAfterCreate(savedInstanceState);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_kiwi_dynamic_notify_auth);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        dynamicNotifyWidget = (DynamicNotifyWidgetAuth) this.findViewById(R.id.widget);
        dynamicNotifyWidget.start(this);
        return dynamicNotifyWidget;
    }

    /**
     * Gives false for every input, replacing the inherited behaviour.
     */
    @Override
    public boolean hideKeyboard(View v, MotionEvent event) {
        return false;
    }

    /**
     * The base setup runs before the title and back icon are applied.
     */
    @Override
    public void addViewAction() {
        super.addViewAction();
        setTitle("动态通知");
        setLeftPic(R.mipmap.icon_back_black, backClickListener);

    }

}
