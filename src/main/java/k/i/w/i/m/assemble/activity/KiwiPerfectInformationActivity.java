/*
 * Hosts the complete-profile screen, a PerfectInformationWidgetKiwi found by R.id.widget and
 * started with this activity; it sets no title or back arrow.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.perfectinformation.PerfectInformationWidgetKiwi;

/**
 * Host of the complete-profile screen (PerfectInformationWidgetKiwi) that sign-up leads to.
 */
public class KiwiPerfectInformationActivity extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_perfect_information);
        super.onCreateContent(savedInstanceState);
        // Called after super.onCreateContent, so the base setup runs before ads are switched off
        // for this screen.
        setShowAd(false);
    }

    @Override
    public CoreWidget onCreateWidget() {
        PerfectInformationWidgetKiwi widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }
}
