package surface;

import android.view.SurfaceView;

import com.app.model.RuntimeData;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * The video surfaces of a live room: a surface for a remote user's picture, bound to that user on
 * the RTC engine; and the room the user's audio and video are in: mode 2 a live room (publishing
 * as its anchor, or watching), 3 a voice room, 0 none.
 */
public class SurfaceManager {
    private static final SurfaceManager instance = new SurfaceManager();
    private RtcEngine engine;
    private int mode;
    private boolean publishing;

    public static SurfaceManager getInstance() {
        return instance;
    }

    public SurfaceView createSurfaceView() {
        return new SurfaceView(RuntimeData.getInstance().getContext());
    }

    /** The remote user's picture goes to the surface (none comes while the engine can't carry it). */
    public void bindSurface(SurfaceView surface, int uid) {
        if (engine == null) {
            android.content.Context context = RuntimeData.getInstance().getContext();
            engine = RtcEngine.create(context, context.getString(k.i.w.i.m.assemble.R.string.rtc_app_id));
        }
        engine.setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
    }

    /** The user entered a room of the mode (2 live, 3 voice), as its anchor when publishing. */
    public void enterRoom(int mode, boolean publishing) {
        this.mode = mode;
        this.publishing = publishing;
    }

    /** The user left the room. */
    public void leaveRoom() {
        mode = 0;
        publishing = false;
    }

    public int getMode() {
        return mode;
    }

    public boolean isPublishing() {
        return publishing;
    }

    public boolean isInRoom() {
        return mode != 0;
    }

    /** Whether the room shows as a small window; the app's rooms always fill their screen. */
    public boolean isMinimized() {
        return false;
    }

    public boolean isWatchingLive() {
        return mode == 2 && !publishing;
    }
}
