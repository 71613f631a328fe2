/*
 * Shows the anchor's end-of-live page. The FinishLiveWidgetKiwi found in this layout is started
 * with this activity and returned as the screen's widget.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.live.live.finish.FinishLiveWidgetKiwi;

/**
 * The anchor's "live ended" page (param: the room's id).
 */
public class KiwiFinishLiveActivity extends BaseActivity {
    public FinishLiveWidgetKiwi widget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout comes before the base setup so the widget lookup can succeed.
        setContentView(R.layout.activity_kiwi_finish_live);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }
}
