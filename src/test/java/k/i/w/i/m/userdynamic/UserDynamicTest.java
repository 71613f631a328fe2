/*
 * Checks another user's dynamics screen end to end against a fresh in-process backend, signed in
 * as user 101. The test seeds extra dynamics for user 103 and asks the app router to open that
 * user's ring popup. It then builds UserDynamicActivity from the intent the router started and
 * waits for the first page of the list. Scrolling loads the rest, and a tap on the bottom bar's
 * accost button is checked both by the toast and by the backend's record of rings.
 */
package k.i.w.i.m.userdynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.api.BaseApi;
import app.forms.RingPopupForm;
import backend.BackendServer;
import k.i.w.i.m.assemble.activity.UserDynamicActivity;
import k.i.w.i.m.dynamiclist.R;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class UserDynamicTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Every test gets its own server and signed-in user; tearDown stops it, so seeded data
        // never leaks into the next test.
        server = Backend.start();
        Backend.signIn(server, 101);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anotherUsersDynamicsLoadPageByPageAndTheAccostIsRecorded() throws Exception {
        // 103 has one seeded dynamic; eleven more make two pages of ten
        for (int i = 0; i < 11; i++) {
            JsonObject dynamic = new JsonObject();
            // Ids 6000 to 6010, each with user_id 103, so all eleven belong to the profile being
            // opened.
            dynamic.addProperty("id", 6000 + i);
            dynamic.addProperty("user_id", 103);
            dynamic.addProperty("content", "动态" + i);
            server.store.dynamics.add(dynamic);
        }
        RingPopupForm form = new RingPopupForm();
        form.userid = 103;
        form.setNickName("晴天");
        // The router, not the test, starts the screen; the started intent is taken back so the
        // activity is built with the router's own extras (user id and nickname).
        BaseApi.getInstance().getRouter().openRingPopup(form);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UserDynamicActivity activity = Robolectric.buildActivity(UserDynamicActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // With 12 dynamics in total (1 seeded + 11 added), only the first page of 10 may be shown
        // at this point.
        Backend.await(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("晴天", ((TextView) activity.findViewById(R.id.txt_top_center)).getText().toString());

        // Scrolling to the last row of the first page makes the list fetch the next page, which
        // brings the count to 12.
        list.scrollToPosition(9);
        Backend.await(() -> list.getAdapter().getItemCount() == 12);

        // the rows have an accost button of their own: this is the bottom bar's
        activity.findViewById(R.id.ll_bottom).findViewById(R.id.rl_accost).performClick();
        Backend.await(() -> "搭讪成功".equals(ShadowToast.getTextOfLatestToast()));
        // rings is keyed by the user who accosted, so 101's set must now hold 103.
        assertTrue(server.store.rings.get(101).contains(103));
    }
}
