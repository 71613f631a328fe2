/*
 * Checks that the general-setting switches are saved by the local backend for signed-in user 102,
 * and that a refused save is undone on screen. Each test taps a SwitchButton, then waits until
 * serverValue reads the expected field from the store's user record. The second test clears the
 * server sessions before tapping, so the save is rejected.
 */
package k.i.w.i.m.setting.auth.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kyleduo.switchbutton.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import k.i.w.i.m.assemble.R;
import k.i.w.i.m.assemble.activity.GeneralSettingActivity;
import k.i.w.i.m.assemble.activity_auth.GeneralSettingAuthActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class GeneralSettingTest {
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

    /**
     * Treats a field the store has never set as 0, so waiting for 0 works both for a value that
     * was switched back off and for one that was never written.
     */
    private int serverValue(String key) {
        return server.store.users.get(102).has(key) ? server.store.users.get(102).get(key).getAsInt() : 0;
    }

    @Test
    public void eachSwitchIsSavedByTheBackend() throws Exception {
        GeneralSettingActivity activity = Robolectric.buildActivity(GeneralSettingActivity.class).setup().get();
        SwitchButton marry = activity.findViewById(R.id.sb_enable_marry);
        SwitchButton feedNotice = activity.findViewById(R.id.sb_enable_private_notify);
        assertFalse(marry.isChecked());

        // Turning marry on, the feed notice on, then marry off again checks that each switch
        // writes only its own field: marry's field ends at 0 while the feed notice stays checked.
        marry.performClick();
        Backend.await(() -> serverValue("matchmaker_matching") == 1);
        feedNotice.performClick();
        Backend.await(() -> serverValue("feed_notice_status") == 1);
        marry.performClick();
        Backend.await(() -> serverValue("matchmaker_matching") == 0);
        assertTrue(feedNotice.isChecked());
        assertFalse(marry.isChecked());
    }

    @Test
    public void aRefusedSwitchIsRolledBack() throws Exception {
        GeneralSettingAuthActivity activity = Robolectric.buildActivity(GeneralSettingAuthActivity.class).setup().get();
        SwitchButton feedNotice = activity.findViewById(R.id.sb_enable_private_notify);
        // With no sessions left, the server no longer recognises the signed-in user, so the next
        // save is refused.
        server.store.sessions.clear();

        feedNotice.performClick();
        // The switch flips at once, before any answer; only the refusal, marked by the toast,
        // turns it back off.
        assertTrue(feedNotice.isChecked());
        Backend.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedNotice.isChecked());
        // The refused change must not reach the store, so the field still reads 0.
        assertEquals(0, serverValue("feed_notice_status"));
    }
}
