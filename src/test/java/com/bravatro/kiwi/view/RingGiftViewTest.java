/*
 * Robolectric test that a RingGiftView added to the activity's content view stays attached for its
 * show time and then removes itself. The main looper is advanced by hand. At 100 ms before
 * SHOW_TIME the view must still be found by its id, and once the last 100 ms have passed it must
 * be gone.
 */
package com.bravatro.kiwi.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;

import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.kiwi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class RingGiftViewTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /** The ring's picture lies over the screen for its time, then is gone. */
    @Test
    public void ringPictureShowsThenGoes() throws Exception {
        server = Backend.start();
        Backend.signIn(server, 101);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // As the event handler shows an accost animation.
        ViewGroup contentView = activity.findViewById(Window.ID_ANDROID_CONTENT);
        RingGiftView ringGiftView = new RingGiftView(activity);
        // The id lets the checks find the view in the content hierarchy after time has passed.
        ringGiftView.setId(R.id.fl_ring_gift);
        ringGiftView.setReceiver(true);
        contentView.addView(ringGiftView);
        // The picture is served by the local backend under /files.
        ringGiftView.play(server.baseUrl() + "/files/ring.png");

        // idleFor runs the main-looper tasks that fall due within the given span, so the view's
        // timer moves only here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RingGiftView.SHOW_TIME - 100));
        assertNotNull(contentView.findViewById(R.id.fl_ring_gift));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(contentView.findViewById(R.id.fl_ring_gift));
    }
}
