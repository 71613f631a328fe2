/*
 * Robolectric test of voice messages in the chat with 103, signed in as 101. A received voice is
 * shown with its duration and plays on a tap. A take recorded by holding the voice button is sent
 * with its length in seconds. A long press on one's own voice then saves it as a quick reply under
 * a remark. Playback relies on ShadowMediaPlayer knowing the media at the voice's url, and
 * recording relies on the main looper's clock advancing between touch down and up.
 */
package k.i.w.i.m.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braletia.chatinput.ChatInput2;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import backend.BackendServer;
import k.i.w.i.m.assemble.activity.KiwiChatActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class VoiceMessageTest {
    private BackendServer server;
    /**
     * Set by the test; tearDown destroys it.
     */
    private ActivityController<KiwiChatActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, 101);
    }

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    @Test
    public void aRecordedTakeIsSentAndBecomesAQuickReplyAndAReceivedVoicePlaysOnATap() throws Exception {
        String url = server.baseUrl() + "/files/hello.aac";
        JsonObject voice = new JsonObject();
        voice.addProperty("audio_url", url);
        voice.addProperty("duration", 2);
        // Registers the url with ShadowMediaPlayer as 2000 ms long with no preparation delay, so a
        // player can be prepared and started on it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(2000, 0));
        controller = KiwiChatTest.openChat(KiwiChatActivity.class, 103);
        KiwiChatActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The voice is added only after the chat user has loaded, so it arrives as a new message
        // on the open page.
        Backend.await(() -> activity.chatWidget.chatPresenter.getChatUser() != null);
        server.store.addMessage(103, 101, "audio/normal", voice.toString());
        Backend.await(() -> list.getChildCount() == 1);
        View received = list.getChildAt(0);
        // Duration 2 is shown as 2 followed by a double-prime mark.
        assertEquals("2″", ((TextView) received.findViewById(R.id.tv_duration)).getText().toString());
        // view_unplayed marks a voice not yet played and is hidden once it plays.
        assertEquals(View.VISIBLE, received.findViewById(R.id.view_unplayed).getVisibility());
        received.findViewById(R.id.ll_audio).performClick();
        // iv_audio is selected while the voice plays; the row is looked up again rather than
        // reusing the earlier reference.
        Backend.await(() -> list.getChildAt(0).findViewById(R.id.iv_audio).isSelected());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.view_unplayed).getVisibility());

        ChatInput2 input = activity.findViewById(R.id.chat_input);
        // iv_voice switches the input to its hold-to-talk button.
        input.findViewById(R.id.iv_voice).performClick();
        long down = SystemClock.uptimeMillis();
        input.voiceButton.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Between the down and the up the main looper's clock moves 3000 ms, and the up event is
        // stamped down + 3000, so the take lasts 3 s and is sent as duration 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        input.voiceButton.dispatchTouchEvent(MotionEvent.obtain(down, down + 3000, MotionEvent.ACTION_UP, 10, 10, 0));
        // The received voice is message 0, so the recording is message 1.
        Backend.await(() -> server.store.messages.size() == 2);
        JsonObject sent = server.store.messages.get(1);
        assertEquals("audio/normal", sent.get("content_type").getAsString());
        assertEquals(101, sent.get("sender_id").getAsInt());
        assertTrue(sent.get("content").getAsString().contains("\"duration\":3"));
        // Progress hidden on row 1 means the upload and the send have finished.
        Backend.await(() -> list.getChildCount() == 2 && list.getChildAt(1).findViewById(R.id.progress_status).getVisibility() == View.GONE);
        assertEquals("3″", ((TextView) list.getChildAt(1).findViewById(R.id.tv_duration)).getText().toString());

        // one's own voice becomes a quick reply under a remark
        int replies = server.store.voiceReplies.size();
        list.getChildAt(1).findViewById(R.id.ll_audio).performLongClick();
        android.app.Dialog remark = ShadowDialog.getLatestDialog();
        ((TextView) remark.findViewById(R.id.et_remark)).setText("早安");
        remark.findViewById(R.id.tv_confirm).performClick();
        Backend.await(() -> !remark.isShowing());
        // replies was the store size before the long press, so the new reply sits at that index
        // whatever the store held before.
        assertEquals(replies + 1, server.store.voiceReplies.size());
        assertEquals("早安", server.store.voiceReplies.get(replies).get("remark").getAsString());
        assertTrue(ShadowToast.showedToast("添加成功"));
    }
}
