package audio;

import android.content.Context;

import com.app.model.RuntimeData;

/**
 * The app's hold on the device audio.
 */
public class AudioManager {
    private static final AudioManager instance = new AudioManager();

    public static AudioManager getInstance() {
        return instance;
    }

    /**
     * True while a call or a voice room has the audio (the device is in call or communication
     * mode); a dating type can't be switched then.
     */
    public boolean isPlaying() {
        android.media.AudioManager audio = (android.media.AudioManager) RuntimeData.getInstance().getContext()
                .getSystemService(Context.AUDIO_SERVICE);
        int mode = audio.getMode();
        return mode == android.media.AudioManager.MODE_IN_CALL || mode == android.media.AudioManager.MODE_IN_COMMUNICATION;
    }
}
