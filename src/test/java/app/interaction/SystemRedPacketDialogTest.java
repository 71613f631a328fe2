/*
 * Checks the system red packet dialog end to end. A packet is seeded into the backend store and
 * opened from the dialog on MainActivity. The test then compares the toast and user 101's diamond
 * balance with one share of the packet.
 */
package app.interaction;

import static org.junit.Assert.assertEquals;

import com.app.model.protocol.bean.RedPacket;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.kiwi.R;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class SystemRedPacketDialogTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opening a system red packet receives its diamonds at the backend and says how many. */
    @Test
    public void openedPacketIsReceivedAtTheBackend() throws Exception {
        server = Backend.start();
        Backend.signIn(server, 101);
        int diamonds;
        // The store is shared with the server's threads, so seeding and both balance reads hold
        // its lock. diamonds keeps the balance from before the packet is opened.
        synchronized (server.store) {
            server.store.systemRedPackets.add(JsonParser.parseString(
                    "{\"id\":501,\"amount\":100,\"count\":2,\"grabbed_ids\":[]}").getAsJsonObject());
            diamonds = server.store.intOf(101, "diamond");
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RedPacket redPacket = new Gson().fromJson("{\"id\":501,\"action\":\"system\",\"nickname\":\"系统\"}", RedPacket.class);
        SystemRedPacketDialog dialog = new SystemRedPacketDialog(activity, redPacket);
        dialog.show();

        dialog.findViewById(R.id.tv_red_packet_open).performClick();
        // The toast only comes after the backend answers, so the condition names the exact text
        // rather than accepting any toast.
        Backend.await(() -> "抢到50钻石".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server.store) {
            assertEquals(diamonds + 50, server.store.intOf(101, "diamond"));
        }
    }
}
