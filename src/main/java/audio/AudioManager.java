package audio;

import android.content.Context;

import com.app.model.RuntimeData;

import app.voice.VoiceRecordManager;
import k.i.w.i.m.sendvoice.RecordStatus;

/**
 * Whether the device's audio is taken by a call (a phone call or a voice or video call), when a
 * clip must not start and the microphone must not record.
 */
public class AudioManager {
    private static final AudioManager INSTANCE = new AudioManager();

    public static AudioManager getInstance() {
        return INSTANCE;
    }

    public boolean isBusy() {
        android.media.AudioManager audio = (android.media.AudioManager) RuntimeData.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
        int mode = audio.getMode();
        return mode == android.media.AudioManager.MODE_IN_CALL || mode == android.media.AudioManager.MODE_IN_COMMUNICATION;
    }

    /** Whether the user is in a call (a phone call, or a voice or video call). */
    public boolean isCalling() {
        return isBusy();
    }

    /** Whether a voice message is being recorded. */
    public boolean isRecording() {
        return VoiceRecordManager.companion.getInstance().getStatus() == RecordStatus.START;
    }
}
