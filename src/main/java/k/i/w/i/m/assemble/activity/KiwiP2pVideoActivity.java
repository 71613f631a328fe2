/*
 * Hosts the video-call user grids in a P2pVideoWidgetKiwi; unlike its sibling screens it sets the
 * title and back arrow in onAfterCreate, after the base class's own onAfterCreate has run.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.p2pvideo.P2pVideoWidgetKiwi;

/**
 * Video consult: the recommend and nearby grids of users to call.
 */
public class KiwiP2pVideoActivity extends BaseActivity {
    /**
     * Public, so other code can reach the started widget; it stays null until onCreateWidget runs.
     */
    public P2pVideoWidgetKiwi widget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_p2p_video);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.p2p_video_title);
        setLeftPic(R.mipmap.icon_back_black, v -> finish());
    }
}
