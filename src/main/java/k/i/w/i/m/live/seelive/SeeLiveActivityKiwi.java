package k.i.w.i.m.live.seelive;

import android.os.Bundle;

import com.app.model.protocol.LiveRoomP;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import api.DataCache;
import k.i.w.i.m.live.live.LiveBaseActivityKiwi;
import surface.SurfaceManager;

/**
 * Base of the viewer's live room. While it is open the user is watching a live room, so the
 * router does not open another one: it puts the room wanted under "audience_goto_live" and posts
 * event 50, and the open room switches to it.
 */
public abstract class SeeLiveActivityKiwi extends LiveBaseActivityKiwi {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        SurfaceManager.getInstance().enterRoom(2, false);
        EventBus.getDefault().register(this);
    }

    /** The room to watch now. */
    public abstract void switchRoom(LiveRoomP room);

    @Subscribe
    public void onEventMainThread(Integer event) {
        if (event == 50) {
            LiveRoomP room = (LiveRoomP) DataCache.getInstance().getTempData("audience_goto_live", true);
            if (room != null) {
                switchRoom(room);
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        SurfaceManager.getInstance().leaveRoom();
        super.onDestroy();
    }
}
