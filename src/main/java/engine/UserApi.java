package engine;

import com.app.model.RuntimeData;

import io.agora.rtc.RtcEngine;

import k.i.w.i.m.assemble.R;

/**
 * The RTC engine as the room's music player uses it: the track is mixed into the room's audio,
 * its volume, position and seek.
 */
public class UserApi {
    private final RtcEngine engine;

    public UserApi() {
        engine = RtcEngine.create(RuntimeData.getInstance().getContext(),
                RuntimeData.getInstance().getContext().getString(R.string.rtc_app_id));
    }

    public RtcEngine getEngine() {
        return engine;
    }

    public void setMusicVolume(int volume) {
        engine.adjustAudioMixingVolume(volume);
    }

    public void seekMusic(int position) {
        engine.setAudioMixingPosition(position);
    }

    public int getMusicPosition() {
        return engine.getAudioMixingCurrentPosition();
    }
}
