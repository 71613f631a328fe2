/*
 * Tests recording a voice tag, from the own-profile entry point through upload. The profile of
 * user 102, who has no voice tag, offers the recorder. The test then drives the recording view
 * with taps, advancing the paused main looper to fake the elapsed time, since a recording's length
 * follows from those intervals. The saved URL, duration and review status are then read from the
 * local backend's user record, and the profile is checked after it resumes.
 */
package k.i.w.i.m.subinfo.audiotag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bravatro.kiwi.view.VoiceRecordView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

import app.api.BaseApi;
import backend.BackendServer;
import k.i.w.i.m.assemble.R;
import k.i.w.i.m.assemble.activity.KiwiAudioTagActivity;
import k.i.w.i.m.assemble.activity.KiwiUserDetailActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class AudioTagTest {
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
    public void aTooShortTakeIsRefusedAndALongerOneIsStored() throws Exception {
        // The own profile of a user without a voice tag offers the recorder.
        BaseApi.getInstance().getRouter().toUserDetail(102);
        // The profile is kept as a controller, not just an activity, so it can be paused and
        // resumed at the end to make it reload.
        ActivityController<KiwiUserDetailActivity> profile = Robolectric.buildActivity(KiwiUserDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        TextView voice = profile.get().findViewById(R.id.tv_voice_lenth_time);
        // The voice row reads as a prompt to record while the user has no voice tag; tapping it
        // must open KiwiAudioTagActivity.
        Backend.await(() -> "录制".contentEquals(voice.getText()));
        profile.get().findViewById(R.id.rl_voice).performClick();
        Intent record = shadowOf(profile.get()).getNextStartedActivity();
        assertEquals(KiwiAudioTagActivity.class.getName(), record.getComponent().getClassName());
        KiwiAudioTagActivity activity = Robolectric.buildActivity(KiwiAudioTagActivity.class, record).setup().get();
        TextView prompt = activity.findViewById(k.i.w.i.m.editinfo.R.id.tv_content);
        // The recorder screen loads a suggested line to read aloud; the change button must replace
        // it with the next one.
        Backend.await(() -> "你好，很高兴认识你".contentEquals(prompt.getText()));
        activity.findViewById(k.i.w.i.m.editinfo.R.id.tv_change).performClick();
        assertEquals("周末我喜欢去爬山，你呢？", prompt.getText().toString());

        VoiceRecordView recorder = activity.findViewById(k.i.w.i.m.editinfo.R.id.voice_record_view);
        // Start, 1 second of looper time, stop: a take shorter than 3 seconds is refused with a
        // toast and not uploaded.
        recorder.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        recorder.performClick();
        assertEquals("录音不能少于3秒", ShadowToast.getTextOfLatestToast());

        recorder.performClick();
        // No microphone here: the test writes what it would have recorded.
        try (FileOutputStream out = new FileOutputStream(recorder.getRecordingFilePath())) {
            out.write(AAC);
        }
        // Five seconds of looper time between start and stop give the duration of 5 that the
        // server must store.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        recorder.performClick();
        // After the upload the screen finishes, and the store holds a URL under the server's
        // /files/ path starting with audio-, a duration of 5 and an audio_status of 0.
        Backend.await(activity::isFinishing);
        JsonObject user = server.store.users.get(102);
        assertTrue(user.get("audio_url").getAsString().startsWith(server.baseUrl() + "/files/audio-"));
        assertEquals(5, user.get("audio_duration").getAsInt());
        assertEquals(0, user.get("audio_status").getAsInt());
        // Pausing and resuming the profile makes it fetch the user again, and the voice row then
        // shows the under-review label.
        profile.pause().resume();
        Backend.await(() -> "审核中".contentEquals(voice.getText()));
    }
}
