/*
 * Hosts the topic square in a TopicSquareWidget found by R.id.widget, started with this activity
 * and kept in a private field. The title bar gets a hard-coded title string and a back arrow that
 * finishes the screen.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.topic_square.TopicSquareWidget;
import listener.ClickListener;

/**
 * The topic square, hosting TopicSquareWidget found by R.id.widget.
 */
public class KiwiTopicSquareActivity extends BaseActivity {
    private TopicSquareWidget widget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_topic_square);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public void addViewAction() {
        setTitle("话题广场");
        // The back arrow uses a ClickListener whose onNormalClick closes the screen, instead of a
        // lambda as the other screens use.
        setLeftPic(R.mipmap.icon_back_black, new ClickListener() {
            @Override
            public void onNormalClick(View v) {
                finish();
            }
        });
    }
}
