/*
 * Robolectric tests of the notification switches on both screen variants, shared by one signed-in
 * user 101 and one backend. A toggle must reach both the cached user and the server store. A
 * toggle refused by the server must return to the user's setting after a toast.
 */
package k.i.w.i.m.notificationsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.app.model.RuntimeData;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import k.i.w.i.m.assemble.R;
import k.i.w.i.m.assemble.activity.KiwiNotificationSettingActivity;
import k.i.w.i.m.assemble.activity_auth.KiwiNotificationSettingAuthActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingTest {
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

    private int serverValue(String key) {
        // A key missing from the stored user counts as 0, the same as an explicit off.
        return server.store.users.get(101).has(key) ? server.store.users.get(101).get(key).getAsInt() : 0;
    }

    @Test
    public void switchesAreSavedAndShownAgain() throws Exception {
        // Both screens edit the same notify_vibration_status value, so their steps chain. The
        // first screen finds shake off and sets it to 1. The second screen then opens with it on
        // and sets it back to 0, which is why the expected value is i == 0 ? 1 : 0.
        List<Class<? extends Activity>> screens = Arrays.asList(KiwiNotificationSettingActivity.class, KiwiNotificationSettingAuthActivity.class);
        for (int i = 0; i < screens.size(); i++) {
            Activity activity = Robolectric.buildActivity(screens.get(i)).setup().get();
            SwitchButton shake = activity.findViewById(R.id.sb_shake_notification);
            assertTrue(((SwitchButton) activity.findViewById(R.id.sb_receive_notification)).isChecked());
            assertEquals(i == 1, shake.isChecked());
            shake.performClick();
            final int expected = i == 0 ? 1 : 0;
            Backend.await(() -> RuntimeData.getInstance().getUser().getNotify_vibration_status() == expected);
            assertEquals(expected, serverValue("notify_vibration_status"));
        }
        // After both toggles the stored vibration value is 0, so a new screen shows shake off,
        // while voice remains on.
        Activity again = Robolectric.buildActivity(KiwiNotificationSettingActivity.class).setup().get();
        assertFalse(((SwitchButton) again.findViewById(R.id.sb_shake_notification)).isChecked());
        assertTrue(((SwitchButton) again.findViewById(R.id.sb_voice_notification)).isChecked());
    }

    @Test
    public void aRefusedSwitchShowsTheUsersSetting() throws Exception {
        KiwiNotificationSettingActivity activity = Robolectric.buildActivity(KiwiNotificationSettingActivity.class).setup().get();
        SwitchButton voice = activity.findViewById(R.id.sb_voice_notification);
        // Clearing the server's sessions makes the next update fail as signed out. The switch
        // turns off locally, then turns back on once the "请先登录" toast shows.
        server.store.sessions.clear();
        voice.performClick();
        assertFalse(voice.isChecked());
        Backend.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(voice.isChecked());
    }
}
