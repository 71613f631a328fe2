/*
 * Hosts one topic's page: the layout is set, and its R.id.widget, a TopicSquareDetailsWidget, is
 * started with this activity and returned as the screen's widget. Unlike the topic square, this
 * screen sets no title or back arrow.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.topic_square.TopicSquareDetailsWidget;

/**
 * One topic's page, hosting TopicSquareDetailsWidget found by R.id.widget; the topic is the
 * page's form.
 */
public class KiwiTopicSquareDetailsActivity extends BaseActivity {
    private TopicSquareDetailsWidget widget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_topic_square_details);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }
}
