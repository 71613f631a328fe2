/*
 * Shows the viewer's end-of-live page. The FinishSeeLiveWidgetKiwi found in this layout is started
 * with this activity and returned as the screen's widget.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.live.seelive.finish.FinishSeeLiveWidgetKiwi;

/**
 * The viewer's "live ended" page (param: the room's id).
 */
public class KiwiFinishSeeLiveActivity extends BaseActivity {
    public FinishSeeLiveWidgetKiwi widget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout comes before the base setup so the widget lookup can succeed.
        setContentView(R.layout.activity_kiwi_finish_see_live);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }
}
