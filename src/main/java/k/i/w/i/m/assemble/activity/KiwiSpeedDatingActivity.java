/*
 * Hosts speed dating in a SpeedDatingWidgetKiwi found by R.id.widget and started with this
 * activity, and hands the back key to that widget.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.speeddating.SpeedDatingWidgetKiwi;

/**
 * Speed dating (param: "audio", "video", or empty to choose on the page).
 */
public class KiwiSpeedDatingActivity extends BaseActivity {
    public SpeedDatingWidgetKiwi widget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_speed_dating);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so whether back leaves the screen depends on
        // widget.onBack.
        widget.onBack();
    }
}
