/*
 * Shows a live room search screen by inflating its layout and handing control to the
 * LiveRoomSearchWidget found in it.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.liveroomsearch.LiveRoomSearchWidget;

public class KiwiLiveRoomSearchActivity extends BaseActivity {

    public LiveRoomSearchWidget widget;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public CoreWidget onCreateWidget() {
        // The widget comes from the layout inflated in onCreateContent, so that layout must be set
        // before this runs; start is given this activity.
        widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public void onCreateContent(Bundle paramBundle) {
        setContentView(R.layout.activity_kiwi_live_room_search);
        super.onCreateContent(paramBundle);
    }
}
