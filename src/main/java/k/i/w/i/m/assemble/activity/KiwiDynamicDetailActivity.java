/*
 * Hosts the dynamic detail widget. The layout is set, the widget is found in it, started with this
 * activity and handed back to the base class as the screen's core widget.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.dynamicdetail.DynamicDetailWidget;

/**
 * The Kiwi dynamic detail screen: hosts DynamicDetailWidget, which keeps the keyboard itself.
 */
public class KiwiDynamicDetailActivity extends BaseActivity {
    public DynamicDetailWidget dynamicDetailWidget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_dynamic_detail);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        dynamicDetailWidget = findViewById(R.id.widget);
        dynamicDetailWidget.start(this);
        return dynamicDetailWidget;
    }

    @Override
    public boolean hideKeyboard(View v, MotionEvent event) {
        // Answers false for every view and touch event, replacing the base class's keyboard check.
        return false;
    }
}
