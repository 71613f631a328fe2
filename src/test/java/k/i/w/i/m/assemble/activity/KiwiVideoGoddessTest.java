/*
 * Seeds nine more women who take video calls and opens the video-goddess list signed in as user
 * 102. It then checks that the list pages ten rows at a time, that a load-more adds the rest, and
 * that tapping a row starts the user profile screen. The backend is started and signed into before
 * each test and stopped after it.
 */
package k.i.w.i.m.assemble.activity;

import static org.junit.Assert.assertEquals;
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

import backend.BackendServer;
import k.i.w.i.m.assemble.R;
import k.i.w.i.m.videogoddess.VideoGoddessWidgetKiwi;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class KiwiVideoGoddessTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, 102);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theWomenTakingVideoCallsArePagedAndATapOpensTheProfile() throws Exception {
        // Two seeded women take video calls (93, 95); nine more make a second page.
        for (int id = 201; id <= 209; id++) {
            JsonObject user = new JsonObject();
            user.addProperty("id", id);
            user.addProperty("nickname", "女神" + id);
            user.addProperty("sex", 0);
            user.addProperty("video_goddess_status", 1);
            // The store is written directly, before the activity exists, so the first list request
            // already sees the added users.
            server.store.users.put(id, user);
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), KiwiVideoGoddessActivity.class);
        KiwiVideoGoddessActivity activity = Robolectric.buildActivity(KiwiVideoGoddessActivity.class, open).setup().get();
        RecyclerView rows = activity.findViewById(R.id.recyclerview);
        // Two seeded plus nine added makes 11, and the first page holds 10, which is the count
        // this waits for.
        Backend.await(() -> rows.getAdapter().getItemCount() == 10);
        assertEquals("视频女神", ((TextView) activity.findViewById(R.id.txt_top_center)).getText().toString());
        assertEquals("苏苏", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString());

        VideoGoddessWidgetKiwi widget = activity.findViewById(R.id.widget);
        // Calls the widget's load-more handler directly with its refresh layout instead of
        // scrolling, which brings the list to all 11.
        widget.onLoadMore(widget.smartRefreshLayout);
        Backend.await(() -> rows.getAdapter().getItemCount() == 11);

        rows.getChildAt(0).performClick();
        // Under Robolectric the tap only records the started intent, and the profile screen itself
        // is not created.
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(KiwiUserDetailActivity.class.getName(), profile.getComponent().getClassName());
    }
}
