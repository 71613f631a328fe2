/*
 * Shows the feedback screen. The content step sets the layout, and onCreateWidget starts the
 * FeedBackWidgetAuth found there and returns it. After creation the activity records a class name,
 * sets its title from a string resource and adds a back icon that finishes it.
 */
package k.i.w.i.m.assemble.activity_auth;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;

import listener.ClickListener;
import k.i.w.i.m.feedback_auth.FeedBackWidgetAuth;

public class KiwiFeedBackActivityAuth extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_kiwi_feedback_auth);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // The widget is kept only in this local variable, and a wrong view type under R.id.widget
        // makes the cast throw.
        FeedBackWidgetAuth widget = (FeedBackWidgetAuth) this.findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        // Assigned before the base call so it is already set while super.onAfterCreate runs. The
        // value differs from this class's own name.
        this.className = "FeedBackActivity";
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.feedback);
        setLeftPic(R.mipmap.icon_back_black, new ClickListener() {
            @Override
            public void onNormalClick(View view) {
                finish();
            }
        });
    }

}
