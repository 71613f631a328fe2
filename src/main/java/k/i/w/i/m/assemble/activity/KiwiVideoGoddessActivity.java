/*
 * Video-goddess screen. It inflates its layout, starts a VideoGoddessWidgetKiwi found by id and
 * returns it as the CoreWidget. After the base setup, it sets the title from a string resource and
 * adds a back arrow that finishes the screen.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.videogoddess.VideoGoddessWidgetKiwi;

import listener.ClickListener;

public class KiwiVideoGoddessActivity extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_video_goddess);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // A local variable is enough, because nothing else in this class uses the widget after it
        // is returned.
        VideoGoddessWidgetKiwi widget = findViewById(R.id.widget);
        widget.start(KiwiVideoGoddessActivity.this);
        return widget;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // Applied after super.onAfterCreate, so the title and back arrow are the last values set
        // here.
        setTitle(R.string.video_goddess);
        setLeftPic(R.mipmap.icon_back_black , new ClickListener() {
            @Override
            public void onNormalClick(View view) {
                finish();
            }
        });
    }
}
