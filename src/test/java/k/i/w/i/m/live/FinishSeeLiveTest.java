/*
 * Ends room 2 in the store, opens the end-of-live screen for it through the router, and checks the
 * viewer's flow as user 101. Once the anchor's nickname and six rooms have loaded, tapping follow
 * must select the button and add 103 to 101's follows. The change-batch button then pages through
 * the rooms still on air. Tapping the first room must start the watch screen, and tapping the
 * avatar must open 103's profile.
 */
package k.i.w.i.m.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.app.activity.CoreActivity;
import com.app.model.form.UserForm;
import com.app.model.protocol.LiveRoomP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.BaseApi;
import backend.BackendServer;
import k.i.w.i.m.assemble.activity.KiwiFinishSeeLiveActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class FinishSeeLiveTest {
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

    /**
     * Returns null while the row is not laid out, so the awaits below can keep polling it.
     */
    private static String title(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void viewerFollowsTheAnchorAndPagesThroughRoomsToWatch() throws Exception {
        synchronized (server.store) {
            // Setting ended_at marks room 2 as over; the rooms left on the air make up the batches
            // paged below.
            server.store.liveRooms.get(2).addProperty("ended_at", System.currentTimeMillis());
        }
        BaseApi.init();
        BaseApi.getInstance().getRouter().toFinishLive("2", true);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(KiwiFinishSeeLiveActivity.class.getName(), intent.getComponent().getClassName());
        KiwiFinishSeeLiveActivity activity = Robolectric.buildActivity(KiwiFinishSeeLiveActivity.class, intent).setup().get();

        TextView follow = activity.findViewById(R.id.tv_follow);
        RecyclerView rooms = activity.findViewById(R.id.recyclerview);
        // Both the anchor's header and the first six-room batch must be loaded before follow is
        // tested.
        Backend.await(() -> "晴天".equals(((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString())
                && rooms.getAdapter().getItemCount() == 6);
        assertFalse(follow.isSelected());
        follow.performClick();
        Backend.await(follow::isSelected);
        synchronized (server.store) {
            assertTrue(server.store.follows.get(101).contains(103));
        }

        // Seven rooms are still on the air: six, then the seventh, then the first six again.
        activity.findViewById(R.id.tv_change_batch).performClick();
        // The second batch holds only the seventh room, so the count drops to 1.
        Backend.await(() -> rooms.getAdapter().getItemCount() == 1 && "户外钓鱼".equals(title(rooms, 0)));
        activity.findViewById(R.id.tv_change_batch).performClick();
        // A third click wraps back to the first batch of six.
        Backend.await(() -> rooms.getAdapter().getItemCount() == 6 && "晚安电台".equals(title(rooms, 0)));

        rooms.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent watch = shadowOf(activity).getNextStartedActivity();
        assertEquals("k.i.w.i.m.assemble.activity.KiwiSeeLiveActivity", watch.getComponent().getClassName());
        // The intent is checked only for its class name; the rooms themselves are read back from
        // BaseApi's temp data under "live_rooms".
        LiveRoomP shown = (LiveRoomP) BaseApi.getInstance().getTempData("live_rooms", false);
        assertEquals("晚安电台", shown.getRooms().get(0).getName());

        activity.findViewById(R.id.iv_avatar).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(103, ((UserForm) profile.getSerializableExtra(CoreActivity.PARAM)).getUserid());
    }
}
