/*
 * Shows the detail of one dynamic post. The content step sets the layout, runs the base setup and
 * then turns off both ads and statistics. onCreateWidget starts the DynamicDetailWidgetAuth from
 * the layout and keeps it. hideKeyboard always returns false.
 */
package k.i.w.i.m.assemble.activity_auth;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;

import z.albert.dynamic_auth_f.detail.DynamicDetailWidgetAuth;

public class DynamicDetailActivityAuth extends BaseActivity {

    public DynamicDetailWidgetAuth dynamicDetailWidget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_dynamic_detail_auth);
        super.onCreateContent(savedInstanceState);
        // Both flags are cleared after super.onCreateContent returns, so they hold from that point
        // on.
        setShowAd(false);
        setNeedStatistical(false);
    }

    @Override
    public CoreWidget onCreateWidget() {
        dynamicDetailWidget = (DynamicDetailWidgetAuth) this.findViewById(R.id.widget);
        dynamicDetailWidget.start(this);
        return dynamicDetailWidget;
    }

    /**
     * Returns false for every view and event, replacing the base behaviour.
     */
    @Override
    public boolean hideKeyboard(View v, MotionEvent event) {
        return false;
    }

}
