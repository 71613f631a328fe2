/*
 * Starts a live broadcast as user 101, then plants an air drop for the new room in the backend and
 * watches the view follow it. First the drop holds 50 of its 100 diamonds, and the test waits for
 * the bar width and the drop container to show. Then it fills the drop, stamps full_at, and waits
 * for the receive button to count down. After that it checks that the gift dialog shows and that
 * 101 is recorded as having received the drop.
 */
package k.i.w.i.m.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.util.DisplayHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import k.i.w.i.m.assemble.activity.KiwiStartLiveActivity;
import k.i.w.i.m.airdropview.AirDropView;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class AirDropTest {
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
    public void airDropFillsCountsDownAndGivesItsGift() throws Exception {
        KiwiStartLiveActivity live = Robolectric.buildActivity(KiwiStartLiveActivity.class).setup().get();
        ((EditText) live.findViewById(R.id.et_live_title)).setText("空投来了");
        live.findViewById(R.id.tv_start_live).performClick();
        // The on-air layout becomes visible only once starting the live has gone through, so the
        // room exists before the drop is planted.
        Backend.await(() -> live.findViewById(R.id.ll_on_air).getVisibility() == View.VISIBLE);
        AirDropView airDrop = live.widget.airDropView;
        JsonObject drop = new JsonObject();
        synchronized (server.store) {
            drop.addProperty("id", "drop1");
            drop.addProperty("level", 2);
            drop.addProperty("threshold", 100);
            drop.addProperty("diamonds", 50);
            drop.addProperty("wait_seconds", 3);
            JsonObject gift = new JsonObject();
            gift.addProperty("name", "玫瑰");
            gift.addProperty("num", 1);
            drop.add("gift", gift);
            drop.add("received", new JsonArray());
            // nextLiveRoomId - 1 is the id handed out last, the room just opened by starting the
            // live above.
            server.store.airDrops.put(server.store.nextLiveRoomId - 1, drop);
        }
        View bar = airDrop.findViewById(R.id.atv_airdrop);
        // The width is compared through dp2px, so the check holds at any screen density.
        Backend.await(() -> bar.getLayoutParams().width == DisplayHelper.dp2px(28)
                && airDrop.findViewById(R.id.ll_airdrop_container).getVisibility() == View.VISIBLE);

        // Full: the button counts down the wait, then the gift is the user's.
        synchronized (server.store) {
            // Raising diamonds to the threshold and stamping full_at with the current time starts
            // the three-second wait from wait_seconds.
            drop.addProperty("diamonds", 100);
            drop.addProperty("full_at", System.currentTimeMillis());
        }
        TextView receive = airDrop.findViewById(R.id.tv_airdrop_get);
        Backend.await(() -> receive.getVisibility() == View.VISIBLE && receive.isSelected());
        // With wait_seconds set to 3, any text seen during the countdown is one of 00:00 to 00:03.
        // The actual text is passed as the failure message.
        assertTrue(receive.getText().toString(), receive.getText().toString().matches("00:0[0-3]"));
        // This await can take up to the length of the countdown before the dialog shows.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog gift = ShadowDialog.getLatestDialog();
        assertEquals("获得 玫瑰 x1", ((TextView) gift.findViewById(R.id.tv_gift_name)).getText().toString());
        // drop is the same object the server changes, so it is read under the store lock.
        synchronized (server.store) {
            assertEquals(101, drop.getAsJsonArray("received").get(0).getAsInt());
        }
    }
}
