/*
 * Opens the quick reply screen through the app router as user 101 and checks listing, editing,
 * deleting and picking a voice reply against a local test backend. Setup seeds three stored
 * replies, two owned by user 101 and one by 102, so a list of two rows shows that only the user's
 * own replies are listed. The test also registers itself on the default EventBus and records each
 * CustomBus it receives; that is how picking a reply is observed.
 */
package k.i.w.i.m.quickreply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.CustomBus;
import com.app.model.protocol.bean.QuickReply;
import com.bravatro.assemble.activity.MainActivity;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.api.BaseApi;
import backend.BackendServer;
import k.i.w.i.m.assemble.activity.KiwiQuickReplyActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class QuickReplyTest {
    private BackendServer server;
    private KiwiQuickReplyActivity activity;
    /**
     * Holds every CustomBus received while registered, in order; the test expects exactly one,
     * after a row is tapped.
     */
    private final List<CustomBus> sent = new ArrayList<>();

    @Subscribe
    public void onEvent(CustomBus bus) {
        sent.add(bus);
    }

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, 101);
        // Replies are stored before the screen opens, so its first load sees them.
        reply("1", 101, "早上好", 3);
        reply("2", 101, "晚安", 5);
        reply("3", 102, "别人的", 4);
        // Registering before the screen opens means no event from it is missed; tearDown
        // unregisters so this instance does not outlive the test.
        EventBus.getDefault().register(this);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The router is given an empty string, and the intent it starts is read from the main
        // activity's shadow and used to build the screen, so the screen gets whatever extras the
        // router put in.
        BaseApi.getInstance().getRouter().openQuickReply("");
        Intent intent = shadowOf(main).getNextStartedActivity();
        activity = Robolectric.buildActivity(KiwiQuickReplyActivity.class, intent).setup().get();
        Backend.await(() -> list().getChildCount() == 2);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    /**
     * Builds one stored reply. Duration is in seconds and the audio path comes from the id, e.g.
     * id "2" gives "/files/2.aac".
     */
    private void reply(String id, int userId, String remark, int seconds) {
        JsonObject reply = new JsonObject();
        reply.addProperty("id", id);
        reply.addProperty("user_id", userId);
        reply.addProperty("remark", remark);
        reply.addProperty("audio_url", "/files/" + id + ".aac");
        reply.addProperty("duration", seconds);
        server.store.voiceReplies.add(reply);
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.recyclerview);
    }

    private String remark(int row) {
        return ((TextView) list().getChildAt(row).findViewById(R.id.tv_remark)).getText().toString();
    }

    @Test
    public void listsEditsDeletesAndSendsQuickReplies() throws Exception {
        assertEquals("早上好", remark(0));
        // Row 1 is reply "2" with 5 seconds, shown as the number followed by a double quote.
        assertEquals("5\"", ((TextView) list().getChildAt(1).findViewById(R.id.tv_duration)).getText().toString());

        list().getChildAt(0).findViewById(R.id.tv_edit).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_remark)).setText("早安呀");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Both conditions must hold: the list still has two rows and row 0 shows the new remark.
        Backend.await(() -> list().getChildCount() == 2 && remark(0).equals("早安呀"));

        list().getChildAt(1).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Backend.await(() -> list().getChildCount() == 1);
        // One of the three seeded replies is gone from the store after the delete.
        assertEquals(2, server.store.voiceReplies.size());

        list().getChildAt(0).performClick();
        assertEquals(1, sent.size());
        // The single event must have what set to 3 and carry the QuickReply of row 0, whose id is
        // still "1" because the edit changed only its remark.
        assertEquals(3, sent.get(0).what);
        assertEquals("1", ((QuickReply) sent.get(0).getMsg()).getId());
        assertTrue(activity.isFinishing());
    }
}
