package k.i.w.i.m.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.quickreply.QuickReplyWidgetKiwi;

/**
 * The quick voice replies screen: a QuickReplyWidgetKiwi taken from R.id.widget; the string
 * parameter "open_dialog" opens the recorder at once.
 */
public class KiwiQuickReplyActivity extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_quick_reply);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.quick_reply_title);
        setLeftPic(R.mipmap.icon_back_black, v -> finish());
    }

    @Override
    public CoreWidget onCreateWidget() {
        QuickReplyWidgetKiwi widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }
}
