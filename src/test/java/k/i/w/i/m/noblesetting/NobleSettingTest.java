/*
 * Robolectric tests of the noble privilege switches, each writing a user field to the backend
 * through KiwiNobleSettingActivity. A saved switch is checked both in the cached user and in the
 * server store, then again in a freshly built screen. A refused switch flips at once, then flips
 * back when the server's refusal toast arrives. User 101 and user 102 differ: the rl_throw_ball
 * row is hidden for the first and shown for the second.
 */
package k.i.w.i.m.noblesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.app.model.RuntimeData;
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
import k.i.w.i.m.assemble.activity.KiwiNobleSettingActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class NobleSettingTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aNobleSavesAPrivilegeAndSeesItAgain() throws Exception {
        Backend.signIn(server, 101);
        KiwiNobleSettingActivity activity = Robolectric.buildActivity(KiwiNobleSettingActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_throw_ball).getVisibility());
        ((SwitchButton) activity.findViewById(R.id.sb_hide_distance)).performClick();
        // The cached user updates only after the server answers, so the test waits on it before
        // reading the stored hidden_location.
        Backend.await(() -> RuntimeData.getInstance().getUser().getHidden_location() == 1);
        assertEquals(1, server.store.users.get(101).get("hidden_location").getAsInt());

        KiwiNobleSettingActivity again = Robolectric.buildActivity(KiwiNobleSettingActivity.class).setup().get();
        // A new screen instance shows the saved value, so the switch state is read from the user
        // data rather than kept per screen.
        assertTrue(((SwitchButton) again.findViewById(R.id.sb_hide_distance)).isChecked());
    }

    @Test
    public void aRefusedPrivilegeIsShownAsTheUserHasIt() throws Exception {
        Backend.signIn(server, 102);
        KiwiNobleSettingActivity activity = Robolectric.buildActivity(KiwiNobleSettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_throw_ball).getVisibility());
        SwitchButton ranking = activity.findViewById(R.id.sb_hide_ranking);
        ranking.performClick();
        // The switch flips on the click itself, before any reply. The refusal toast then brings it
        // back, and the server store never gains a hidden_ranking key.
        assertTrue(ranking.isChecked());
        Backend.await(() -> "开通贵族后才能使用该特权".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ranking.isChecked());
        assertFalse(server.store.users.get(102).has("hidden_ranking"));
    }
}
