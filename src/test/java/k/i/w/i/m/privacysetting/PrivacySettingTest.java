/*
 * Checks the privacy setting screen as user 103 against a local test backend: a switch whose
 * change is saved on the stored user, a switch whose save is refused, and the logout row. Each
 * test builds its own activity. The first test builds a second one to see that the saved value is
 * read back when the screen opens.
 */
package k.i.w.i.m.privacysetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.app.model.RuntimeData;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import k.i.w.i.m.assemble.R;
import k.i.w.i.m.assemble.activity.KiwiLoginActivity;
import k.i.w.i.m.assemble.activity.KiwiPrivacySettingActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class PrivacySettingTest {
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
    public void hidingMyGuardIsSavedAndItsTipGoes() throws Exception {
        KiwiPrivacySettingActivity activity = Robolectric.buildActivity(KiwiPrivacySettingActivity.class).setup().get();
        View tip = activity.findViewById(R.id.ll_hide_my_guard_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());

        ((SwitchButton) activity.findViewById(R.id.sb_hide_my_guard)).performClick();
        Backend.await(() -> tip.getVisibility() == View.GONE);
        // The switch is saved on the stored user record as the integer 1 under hidden_my_guard.
        assertEquals(1, server.store.users.get(103).get("hidden_my_guard").getAsInt());

        // A fresh activity must show the switch checked and the tip gone from the stored value
        // alone, not from the first activity's state.
        KiwiPrivacySettingActivity again = Robolectric.buildActivity(KiwiPrivacySettingActivity.class).setup().get();
        assertTrue(((SwitchButton) again.findViewById(R.id.sb_hide_my_guard)).isChecked());
        assertEquals(View.GONE, again.findViewById(R.id.ll_hide_my_guard_tip).getVisibility());
    }

    @Test
    public void aRefusedSwitchShowsTheUsersSetting() throws Exception {
        KiwiPrivacySettingActivity activity = Robolectric.buildActivity(KiwiPrivacySettingActivity.class).setup().get();
        SwitchButton charm = activity.findViewById(R.id.sb_hide_charm);
        // With every session cleared the save cannot be made as user 103: the switch must go back
        // to unchecked and the user record must gain no hidden_fraction field.
        server.store.sessions.clear();
        charm.performClick();
        Backend.await(() -> !charm.isChecked());
        assertFalse(server.store.users.get(103).has("hidden_fraction"));
    }

    @Test
    public void logoutRowSignsOut() {
        KiwiPrivacySettingActivity activity = Robolectric.buildActivity(KiwiPrivacySettingActivity.class).setup().get();
        activity.findViewById(R.id.tv_logout).performClick();
        // There is no wait here, so the sign-out and the start of the login screen must both
        // happen within the click.
        assertFalse(RuntimeData.getInstance().isLogin());
        assertEquals(KiwiLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
