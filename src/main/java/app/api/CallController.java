package app.api;

import android.content.Context;
import android.widget.Toast;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;

import io.agora.rtc.RtcEngine;
import k.i.w.i.m.assemble.R;

/**
 * Starts video and voice calls: the caller joins the call's channel on the RTC engine; a call the
 * engine can't carry is reported to the user.
 */
public class CallController {
    private static final CallController instance = new CallController();
    private RtcEngine engine;

    public static CallController getInstance() {
        return instance;
    }

    /**
     * Calls the user; type is "video" or "audio", from names the screen the call starts on
     * ("video_dating", ...).
     */
    public void callUser(User user, String type, String from) {
        Context context = RuntimeData.getInstance().getContext();
        if (engine == null) {
            engine = RtcEngine.create(context, context.getString(R.string.rtc_app_id));
        }
        String channel = type + "_" + RuntimeData.getInstance().getUserId() + "_" + user.getId();
        if ("video".equals(type)) {
            engine.enableVideo();
        } else {
            engine.disableVideo();
        }
        if (engine.joinChannel(null, channel, from, 0) != 0) {
            Toast.makeText(context, "video".equals(type) ? R.string.call_video_unavailable : R.string.call_audio_unavailable, Toast.LENGTH_SHORT).show();
        }
    }
}
