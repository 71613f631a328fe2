/*
 * Checks that picking a friend from the friend-select list sends a family invite, signed in as
 * user 91. MainActivity is built first so that the router's start request is recorded on its
 * shadow. KiwiSelectFriendListActivity is then built from that request with a ShareParam of type
 * family. The test taps the first friend and waits for the screen to finish. It then checks the
 * toast and that the backend's first family invite went to user 92.
 */
package k.i.w.i.selectfriends;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.ShareParam;
import com.bravatro.assemble.activity.MainActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.api.BaseApi;
import backend.BackendServer;
import k.i.w.i.m.assemble.R;
import k.i.w.i.m.assemble.activity.KiwiSelectFriendListActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class SelectFriendListTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, 91);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aTapOnAFriendInvitesThemToTheFamily() throws Exception {
        // The router starts the next screen from the front activity, so the intent is read back
        // from main's shadow.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaseApi.getInstance().getRouter().toSelectFriendList(new Gson().fromJson("{\"type\":\"family\"}", ShareParam.class));
        KiwiSelectFriendListActivity activity = Robolectric.buildActivity(KiwiSelectFriendListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("密友", ((TextView) activity.findViewById(R.id.txt_top_center)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // getChildCount counts laid-out rows, so this waits until four friend rows are on screen
        // before one is tapped.
        Backend.await(() -> list.getChildCount() == 4);

        // Row 0 is user 92; a successful invite closes the screen, and the test waits on that.
        list.getChildAt(0).performClick();
        Backend.await(activity::isFinishing);
        assertEquals("已邀请TA加入星河家族", ShadowToast.getTextOfLatestToast());
        assertEquals(92, server.store.familyInvites.get(0).get("to").getAsInt());
    }
}
