package k.i.w.i.m.assemble.activity;

import android.os.Bundle;

import com.app.model.protocol.LiveRoomP;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;

import api.DataCache;
import k.i.w.i.m.assemble.R;
import k.i.w.i.m.live.seelive.SeeLiveActivityKiwi;
import k.i.w.i.m.live.seelive.SeeLiveWidgetKiwi;

/**
 * The viewer's live room, the screen the router's toSeeLive opens with the room put in the value
 * store under "live_rooms".
 */
public class KiwiSeeLiveActivity extends SeeLiveActivityKiwi {
    public SeeLiveWidgetKiwi widget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_see_live);
        super.onCreateContent(savedInstanceState);
        StatusBarHelper.setStatusBarDarkMode(this);
    }

    @Override
    public CoreWidget onCreateWidget() {
        widget = findViewById(R.id.widget_see_live);
        widget.start(this);
        return widget;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        switchRoom((LiveRoomP) DataCache.getInstance().getTempData("live_rooms", true));
    }

    @Override
    public void switchRoom(LiveRoomP room) {
        widget.enterRoom(room);
    }

    /** Leaves the room and closes the screen. */
    public void exitLive() {
        widget.exitLive();
    }
}
