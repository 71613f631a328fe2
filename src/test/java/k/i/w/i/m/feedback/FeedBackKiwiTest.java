/*
 * Drives the feedback flow as user 103 against a local test backend. It first checks that the
 * settings row launches the feedback screen, then builds that screen on its own, because
 * Robolectric only records the started intent. Submitting with no type chosen must show the
 * empty-type toast. Picking the fourth type, entering text and submitting must finish the screen
 * and leave one stored record.
 */
package k.i.w.i.m.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import k.i.w.i.m.assemble.activity.KiwiFeedBackActivity;
import k.i.w.i.m.assemble.activity.KiwiMySettingActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class FeedBackKiwiTest {
    /**
     * Created fresh in setUp and stopped in tearDown, so each test reads its own store.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, 103);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void feedbackFromTheSettingsIsStored() throws Exception {
        KiwiMySettingActivity settings = Robolectric.buildActivity(KiwiMySettingActivity.class).setup().get();
        settings.findViewById(k.i.w.i.m.assemble.R.id.rl_feedback).performClick();
        // The click only records an intent and does not launch anything, which is why the feedback
        // activity is built separately below.
        assertEquals(KiwiFeedBackActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        KiwiFeedBackActivity activity = Robolectric.buildActivity(KiwiFeedBackActivity.class).setup().get();
        RecyclerView types = activity.findViewById(R.id.rv_type);
        // The types load asynchronously, so the test waits for four rows before getChildAt(3)
        // below can rely on them.
        Backend.await(() -> types.getChildCount() == 4);
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals(activity.getString(R.string.feedback_type_empty), ShadowToast.getTextOfLatestToast());

        types.getChildAt(3).performClick();
        ((EditText) activity.findViewById(R.id.et_content)).setText("希望增加夜间模式");
        Thread.sleep(510);
        activity.findViewById(R.id.tv_submit).performClick();
        Backend.await(() -> activity.isFinishing());
        // Choosing row 3 gives the type "other". The images array is empty because no picture was
        // picked.
        assertEquals("other", server.store.feedbacks.get(0).get("type").getAsString());
        assertEquals(103, server.store.feedbacks.get(0).get("user_id").getAsInt());
        assertTrue(server.store.feedbacks.get(0).getAsJsonArray("images").isEmpty());
    }
}
