/*
 * Drives the speed-dating screen against a local backend whose store keeps a waiting list of user
 * ids for each call type. Tests seed a queue, open the screen through the app router the way the
 * app does, and then check both the screen and the queue. setUp grants camera and microphone
 * permissions, so the screen can start matching without a permission prompt. Queue reads lock the
 * store because the server changes the lists from its own thread.
 */
package k.i.w.i.m.speeddating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.api.BaseApi;
import backend.BackendServer;
import k.i.w.i.m.assemble.activity.KiwiSpeedDatingActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class SpeedDatingTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, 101);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * BaseApi.init() comes before the router call; the router starts the activity on the
     * application, and the resulting intent is built into a real activity, so its extras come from
     * the router.
     */
    private KiwiSpeedDatingActivity open(String type) {
        BaseApi.init();
        BaseApi.getInstance().getRouter().toSpeedDating(type);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(KiwiSpeedDatingActivity.class, intent).setup().get();
    }

    private List<Integer> queue(String type) {
        // Copies the list while holding the store's lock, so an assertion never iterates a list
        // the server thread is changing; a type with no list yet reads as empty.
        synchronized (server.store) {
            return new ArrayList<>(server.store.speedDatingQueues.getOrDefault(type, new ArrayList<>()));
        }
    }

    @Test
    public void videoDatingMatchesAWaitingManAndCallsHim() throws Exception {
        synchronized (server.store) {
            // User 102 is already waiting for a video match when the screen opens.
            server.store.speedDatingQueues.computeIfAbsent("video", k -> new ArrayList<>()).add(102);
        }
        KiwiSpeedDatingActivity activity = open("video");
        // Opening with type "video" starts matching at once: 102 is taken off the queue, the start
        // panel is hidden, and the call is placed, which ends in this toast in the test
        // environment.
        Backend.await(() -> "视频通话暂时无法接通".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("视频速配中", ((TextView) activity.findViewById(R.id.tv_title_tip)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.cl_start_layout).getVisibility());
        assertTrue(queue("video").isEmpty());
    }

    @Test
    public void withNoMatchTheUserWaitsUntilClosing() throws Exception {
        synchronized (server.store) {
            server.store.speedDatingQueues.computeIfAbsent("audio", k -> new ArrayList<>()).add(103);
        }
        // An empty type opens the start panel, so the user has to pick audio with a tap.
        KiwiSpeedDatingActivity activity = open("");
        activity.findViewById(R.id.iv_start_audio).performClick();
        // User 103 is already in the audio queue, yet the expected outcome is that 101 joins the
        // queue and waits rather than being paired with 103.
        Backend.await(() -> queue("audio").contains(101));
        TextView calling = activity.findViewById(R.id.tv_someone_calling);
        Backend.await(() -> calling.getText().toString().endsWith("正在等待速配"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_backend).getVisibility());

        // Closing the screen must take 101 off the queue and finish the activity, while 103 stays
        // queued, so the list is not empty afterwards.
        activity.findViewById(R.id.view_top_left).performClick();
        Backend.await(() -> !queue("audio").contains(101));
        assertTrue(activity.isFinishing());
        assertFalse(queue("audio").isEmpty());
    }
}
