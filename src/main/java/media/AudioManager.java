package media;

import android.content.Context;
import android.widget.Toast;

import com.app.model.RuntimeData;

/**
 * Whether the device's audio is taken by a call (this app's or the phone's), so that a clip
 * must not play over it.
 */
public class AudioManager {
    private static final AudioManager instance = new AudioManager();

    public static AudioManager getInstance() {
        return instance;
    }

    /**
     * True when a call holds the audio; a play the user asked for (byUser) is then refused with
     * the tip tipRes, when there is one (not 0).
     */
    public boolean checkConflict(boolean byUser, int tipRes) {
        Context context = RuntimeData.getInstance().getContext();
        android.media.AudioManager audio = (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int mode = audio.getMode();
        boolean inCall = mode == android.media.AudioManager.MODE_IN_CALL || mode == android.media.AudioManager.MODE_IN_COMMUNICATION;
        if (inCall && byUser && tipRes != 0) {
            Toast.makeText(context, tipRes, Toast.LENGTH_SHORT).show();
        }
        return inCall;
    }
}
