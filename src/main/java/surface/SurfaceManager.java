package surface;

import android.view.SurfaceView;

import com.app.model.RuntimeData;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * The video surfaces of a live room: a surface for a remote user's picture, bound to that user on
 * the RTC engine; and whether the user is watching a live room (the viewer's room is open).
 */
public class SurfaceManager {
    private static final SurfaceManager instance = new SurfaceManager();
    private RtcEngine engine;
    private boolean watchingLive;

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

    public boolean isWatchingLive() {
        return watchingLive;
    }

    public void setWatchingLive(boolean watchingLive) {
        this.watchingLive = watchingLive;
    }
}
