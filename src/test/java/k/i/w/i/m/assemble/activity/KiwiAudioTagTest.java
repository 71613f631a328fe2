/*
 * Records a voice tag for user 102 without a microphone. The first click on VoiceRecordView starts
 * a take; the test then writes bytes into the file path the view reports, advances the main looper
 * by four seconds and clicks again to stop. The screen is expected to finish, and the store to
 * hold an audio_duration of 4 for the user.
 */
package k.i.w.i.m.assemble.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bravatro.kiwi.view.VoiceRecordView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;
import k.i.w.i.m.assemble.R;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class KiwiAudioTagTest {
    /** The start of an AAC frame (ADTS header), as the recorder writes. */
    private static final byte[] AAC = {(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80, 0x02, 0x1F, (byte) 0xFC, 0x21, 0x00};
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, 102);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aRecordedTakeBecomesTheVoiceTag() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), KiwiAudioTagActivity.class);
        KiwiAudioTagActivity activity = Robolectric.buildActivity(KiwiAudioTagActivity.class, open).setup().get();
        VoiceRecordView recorder = activity.findViewById(R.id.voice_record_view);
        recorder.performClick();
        // No microphone here: the test writes what it would have recorded.
        try (FileOutputStream out = new FileOutputStream(recorder.getRecordingFilePath())) {
            out.write(AAC);
        }
        // The four seconds idled here are the duration the store is expected to hold afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        recorder.performClick();
        Backend.await(activity::isFinishing);
        assertEquals(4, server.store.users.get(102).get("audio_duration").getAsInt());
    }
}
