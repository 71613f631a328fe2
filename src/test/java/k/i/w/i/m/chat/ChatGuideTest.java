/*
 * Robolectric tests of the chat screen's two one-time guides, run on a 360×780 dp screen so
 * positions can be compared. Each test signs in user 101, opens a chat through
 * KiwiChatTest.openChat and waits for a guide to appear. It then checks where the guide sits and
 * the preference flag that records it as seen. Finally it destroys the chat and opens one again to
 * see that the guide stays away. The helpers look for guide views among the direct children of the
 * window's decor view or the page's root view.
 */
package k.i.w.i.m.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.svga.SVGAImageView;
import com.app.util.SPManager;
import com.app.views.guideview.GuideView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import backend.BackendServer;
import k.i.w.i.m.assemble.activity.KiwiChatActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class ChatGuideTest {
    private BackendServer server;
    /**
     * Set by each test; tearDown destroys whichever chat was opened last, so every test must open
     * one.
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
    public void theQuickVoiceGuideShowsOverTheQuickReplyRowOnceAndDismissesOnATap() throws Exception {
        // With this voice reply in the store, the quick-reply row holds two cells: the reply and
        // the guide's target after it.
        KiwiChatTest.addVoiceReply(server);
        // not a first chat: no animated voice guide comes before it
        server.store.addMessage(103, 101, "text/normal", KiwiChatTest.text("在吗"));
        controller = KiwiChatTest.openChat(KiwiChatActivity.class, 103);
        KiwiChatActivity activity = controller.get();
        RecyclerView replies = activity.findViewById(R.id.quick_replies_recyclerview);
        Backend.await(() -> replies.getChildCount() == 2);
        // the quick-reply row's "more" cell is the guide's target
        View target = replies.getChildAt(1);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The quick-reply guide is attached to the window's decor view, not to the page's own
        // layout.
        Backend.await(() -> guide(decor) != null);
        GuideView guide = guide(decor);
        TextView hint = (TextView) guide.getChildAt(0);
        assertEquals(activity.getString(R.string.guide_voice_quick_reply), hint.getText().toString());
        Backend.await(() -> hint.getVisibility() == View.VISIBLE);
        int[] hintAt = new int[2];
        int[] targetAt = new int[2];
        hint.getLocationInWindow(hintAt);
        target.getLocationInWindow(targetAt);
        // The hint must end above its target: its top plus its height may not pass the target's
        // top, both in window coordinates.
        assertTrue(hintAt[1] + hint.getHeight() <= targetAt[1]);

        guide.performClick();
        assertNull(guide(decor));
        // The seen flag's key ends in the signed-in user's id, 101.
        assertTrue(SPManager.getInstance().getBoolean("add_quick_voice_view101", false));
        controller.destroy();

        controller = KiwiChatTest.openChat(KiwiChatActivity.class, 103);
        Backend.await(() -> controller.get().<RecyclerView>findViewById(R.id.quick_replies_recyclerview).getChildCount() == 2);
        // Idling the main looper for half a second gives a delayed guide time to be posted before
        // its absence is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(guide((ViewGroup) controller.get().getWindow().getDecorView()));
    }

    @Test
    public void onAFirstChatTheVoiceGuideShowsOverTheInputOnce() throws Exception {
        // No message exists between 101 and 103, so this is a first chat and the animated guide is
        // expected.
        controller = KiwiChatTest.openChat(KiwiChatActivity.class, 103);
        ViewGroup root = controller.get().findViewById(R.id.rootview);
        Backend.await(() -> voiceGuide(root) != null);
        assertEquals("chat_voice_reply_guide.svga", voiceGuide(root).getSource());
        // The flag is awaited rather than asserted, because it may be written after the animation
        // is added.
        Backend.await(() -> SPManager.getInstance().getBoolean("voice_reply_guide101", false));
        controller.destroy();

        // User 104 is also a first chat, yet no guide shows: the flag is keyed by 101, the
        // signed-in user, not by the chat partner.
        controller = KiwiChatTest.openChat(KiwiChatActivity.class, 104);
        // Waiting until the presenter holds the chat user makes sure the page has loaded before
        // the guide's absence is checked.
        Backend.await(() -> controller.get().chatWidget.chatPresenter.getChatUser() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(voiceGuide(controller.get().findViewById(R.id.rootview)));
    }

    /**
     * Returns the first direct child of root that is an SVGAImageView, or null; deeper views are
     * not searched.
     */
    private static SVGAImageView voiceGuide(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof SVGAImageView) {
                return (SVGAImageView) root.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Searches the decor view's direct children in the same way for a GuideView, so it returns
     * null once the guide has been removed.
     */
    private static GuideView guide(ViewGroup decor) {
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof GuideView) {
                return (GuideView) decor.getChildAt(i);
            }
        }
        return null;
    }
}
