/*
 * Runs one round of the red packet rain end to end. The router starts KiwiRedpacketRainActivity
 * and the test builds the activity from that intent. It then hands the RainRenderer a 480 by 800
 * surface, taps a falling packet and lets the 30 second countdown run out. The renderer's drops
 * are read from the test thread while Backend.await advances the main looper.
 */
package redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.app.model.protocol.bean.InterAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.api.BaseApi;
import backend.BackendServer;
import com.snn.giftrain.R;
import k.i.w.i.m.assemble.activity.KiwiRedpacketRainActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class RedPacketRainTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, 101);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void packetsFallATapCatchesOneAndTheCountdownEndsTheRain() throws Exception {
        // An empty InterAction is enough to start the screen; the intent is taken from the
        // application's shadow because no activity is in front.
        BaseApi.getInstance().getRouter().toRedPacketRain(new InterAction());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        KiwiRedpacketRainActivity activity = Robolectric.buildActivity(KiwiRedpacketRainActivity.class, intent).setup().get();
        assertEquals("倒计时: 30s", ((TextView) activity.findViewById(R.id.tv_time_down)).getText().toString());

        RainRenderer renderer = activity.rain.renderer;
        // The surface is handed over by calling the listener method directly, which starts the
        // drops falling.
        renderer.onSurfaceTextureAvailable(new SurfaceTexture(false), 480, 800);
        Backend.await(() -> renderer.drops.stream().anyMatch(drop -> drop.isCatchable() && onScreen(drop)));

        // A tap on a falling packet catches it: it turns to its caught images.
        RainDrop caught = null;
        // Up to 50 rounds: each taps the first catchable drop on screen and then looks for a drop
        // whose state reads 3. A tap can land after the drop has moved on, so the loop tries
        // again.
        for (int tries = 0; caught == null && tries < 50; tries++) {
            for (RainDrop drop : renderer.drops) {
                if (drop.isCatchable() && onScreen(drop)) {
                    int x = drop.offsetX(0) + 5;
                    int y = drop.offsetY(0) + 60;
                    activity.findViewById(R.id.texture_giftrain).dispatchTouchEvent(
                            MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
                    break;
                }
            }
            caught = renderer.drops.stream().filter(drop -> drop.getState() == 3).findFirst().orElse(null);
        }
        // Copied into a local that is never reassigned, so the lambda below can read it; if no
        // drop was caught, the wait fails with an exception.
        RainDrop packet = caught;
        // Waits until the caught drop shows the first caught bitmap.
        Backend.await(() -> packet.getBitmapRes() == ViewConstants.caughtBitmap[0]);

        // The countdown ends the round: the rain goes and so does its screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        Backend.await(activity::isFinishing);
        // Once the screen is finishing, its texture view is gone and the renderer has been asked
        // to stop.
        assertNull(activity.findViewById(R.id.texture_giftrain));
        assertTrue(renderer.stopRequested);
    }

    /**
     * A drop counts as on screen only while offsetY(0) lies strictly between 0 and 600, inside the
     * 800-pixel surface; for example, y = 600 does not count.
     */
    private static boolean onScreen(RainDrop drop) {
        int y = drop.offsetY(0);
        return y > 0 && y < 600;
    }
}
