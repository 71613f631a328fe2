/*
 * Hosts a screen whose only content is one GarvaVexWidgetKiwi. The layout is inflated, the widget
 * is found by id and started with this activity, and it is handed back to the base class as the
 * screen's CoreWidget.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.garvavex.GarvaVexWidgetKiwi;

public class KiwiGarvaVexActivity extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_usertransiton);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        // Set before calling super, so the name is already in place when the base class's
        // after-create step runs.
        className = "GarvaVexActivity";
        super.onAfterCreate(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        GarvaVexWidgetKiwi widget = findViewById(R.id.widget);
        widget.start(KiwiGarvaVexActivity.this);
        return widget;
    }
}
