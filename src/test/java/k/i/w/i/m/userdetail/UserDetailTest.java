package k.i.w.i.m.userdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.activity.CoreActivity;
import com.app.model.form.UserForm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.BaseApi;
import backend.BackendServer;
import k.i.w.i.m.assemble.activity.KiwiUserDetailActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class UserDetailTest {
    private BackendServer server;
    private Application app;
    private KiwiUserDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = Backend.start();
        Backend.signIn(server, 101);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens userId's profile through the router, as the lists do, and waits for it to load. */
    private void open(int userId) throws Exception {
        BaseApi.getInstance().getRouter().openUserDetail(userId);
        Intent intent = shadowOf(app).getNextStartedActivity();
        activity = Robolectric.buildActivity(KiwiUserDetailActivity.class, intent).setup().get();
        Backend.await(() -> text(R.id.tv_nickname).length() > 0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps the row of the more menu that reads title. */
    private void menu(String title) {
        activity.findViewById(R.id.iv_more).performClick();
        ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.ll_menu);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (title.contentEquals(((TextView) rows.getChildAt(i)).getText())) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no menu row " + title);
    }

    @Test
    public void anotherUsersProfileComesFromTheBackend() throws Exception {
        open(102);
        assertEquals("阿杰", text(R.id.tv_nickname));
        assertEquals("上海", text(R.id.tv_location));
        assertEquals("周末一起打球", text(R.id.tv_monologue));
        assertTrue(shown(R.id.ll_bottom));
        assertTrue(shown(R.id.rl_follow));
        assertTrue(shown(R.id.rl_hobbies));
    }
}
