/*
 * Checks that GiftAnimationController shows queued gifts one at a time in a container over
 * MainActivity's content. The controller is given a container through its callback. The test
 * queues two gifts and drains the main looper, then advances it by SHOW_TIME twice: first to see
 * the second gift replace the first, then to see the banner gone.
 */
package com.bravatro.giftanim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.model.RuntimeData;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.kiwi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.media.frame.GiftMessage;
import backend.BackendServer;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class GiftAnimationControllerTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /** Gifts show one at a time over the screen's content, each for its time, then the next. */
    @Test
    public void giftsShowInTurnOverTheContent() throws Exception {
        server = Backend.start();
        Backend.signIn(server, 101);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Built with the app-wide context from RuntimeData rather than the activity; the view it
        // draws into comes only from the callback.
        GiftAnimationController controller = new GiftAnimationController(RuntimeData.getInstance().getContext());
        controller.setCallback(() -> {
            // As the event handler mounts it: the gift container over the content.
            ViewGroup container = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.layout_gift_contain, null);
            content.addView(container);
            // The callback inflates layout_gift_contain, adds it to the content and hands it to
            // the controller, so the gift banner is drawn over the content.
            controller.setContainer(container);
        });
        controller.addGift(new GiftMessage().setUserName("小夏").setReceiverNickname("阿木").setGiftName("玫瑰").setComboCount(3));
        // No combo count is set for this gift, and it shows "x 1".
        controller.addGift(new GiftMessage().setUserName("阿杰").setReceiverNickname("阿木").setGiftName("跑车"));
        // Drains the main looper so that the first gift is shown.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup container = content.findViewById(R.id.rl_gift_container);
        // Only one banner at a time, even with two gifts queued.
        assertEquals(1, container.getChildCount());
        assertEquals("小夏", text(container, R.id.tv_gift_sender));
        assertEquals("送给 阿木 玫瑰", text(container, R.id.tv_gift_content));
        assertEquals("x 3", text(container, R.id.tv_gift_num));

        // After one SHOW_TIME the first gift has been replaced by the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GiftAnimationController.SHOW_TIME));
        assertEquals(1, container.getChildCount());
        assertEquals("阿杰", text(container, R.id.tv_gift_sender));
        assertEquals("x 1", text(container, R.id.tv_gift_num));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GiftAnimationController.SHOW_TIME));
        // After the second gift's time, no banner is left in the container.
        assertNull(container.findViewById(R.id.ll_gift_banner));
    }

    private static String text(ViewGroup container, int id) {
        return ((TextView) container.findViewById(id)).getText().toString();
    }
}
