package speech;

import android.os.SystemClock;

/**
 * Keeps when the user last typed in a chat input: a chat input clears it when it is made and
 * marks it on every change of its text. Nothing in the app reads it yet.
 */
public class SpeechSynthesis {
    private static final SpeechSynthesis instance = new SpeechSynthesis();
    private long lastInputTime;

    public static SpeechSynthesis getInstance() {
        return instance;
    }

    public void init() {
        lastInputTime = 0;
    }

    public void onInput() {
        lastInputTime = SystemClock.elapsedRealtime();
    }
}
