/*
 * Hosts the feedback screen. It sets the layout, titles the bar with a back arrow that closes the
 * screen, and starts the FeedBackWidgetKiwi from the layout as the screen's widget.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.feedback.FeedBackWidgetKiwi;

/**
 * Feedback of the Kiwi screens.
 */
public class KiwiFeedBackActivity extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before the base setup, so its views exist for the later lookups.
        setContentView(R.layout.activity_kiwi_feedback);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public void addViewAction() {
        setTitle(R.string.feedback);
        setLeftPic(R.mipmap.icon_back_black, v -> finish());
    }

    @Override
    public CoreWidget onCreateWidget() {
        FeedBackWidgetKiwi widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }
}
