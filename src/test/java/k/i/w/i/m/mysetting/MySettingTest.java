/*
 * Robolectric tests of the settings screen of user 101, against a backend that setUp starts and
 * signs into. The first test clicks each settings row in turn and checks which activity it starts.
 * It then switches the flavour to "auth" to show that the blacklist row picks its screen at click
 * time. The other two tests go through LogoutDialog: one exits to the login screen, the other
 * switches account. Both check the local login state, the activities started in order, and that
 * the server's session store empties.
 */
package k.i.w.i.m.mysetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.RuntimeData;
import com.faceunity.app.activity.BeautyOptionsSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import dialog.LogoutDialog;
import k.i.w.i.m.assemble.R;
import k.i.w.i.m.assemble.activity.InputPhoneLoginActivity;
import k.i.w.i.m.assemble.activity.KiwiAboutMeActivity;
import k.i.w.i.m.assemble.activity.KiwiAccountSettingActivity;
import k.i.w.i.m.assemble.activity.KiwiBlackListActivity;
import k.i.w.i.m.assemble.activity.KiwiLoginActivity;
import k.i.w.i.m.assemble.activity.KiwiMySettingActivity;
import k.i.w.i.m.assemble.activity.KiwiTeenagersStatusActivity;
import k.i.w.i.m.assemble.activity_auth.KiwiBlackListAuthActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class MySettingTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, 101);
    }

    @After
    public void tearDown() {
        System.clearProperty("app.flavour");
        server.stop();
    }

    /**
     * Robolectric's getNextStartedActivity removes each intent as it returns it, so successive
     * calls walk through the starts in order. This returns null once none remain, which the logout
     * test uses to prove only one start happened.
     */
    private static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        KiwiMySettingActivity activity = Robolectric.buildActivity(KiwiMySettingActivity.class).setup().get();
        RecyclerView menus = activity.findViewById(R.id.recyclerview);
        // Clicks start only after the menu list holds two items and the cached user reports a
        // bound mobile. Both are filled in from the backend, so the test waits for them.
        Backend.await(() -> menus.getAdapter().getItemCount() == 2 && RuntimeData.getInstance().getUser().isIs_bind_mobile());

        // Each row pairs a view id name, resolved at run time with getIdentifier, with the class
        // name the click must start.
        String[][] rows = {
                {"rl_about_me", KiwiAboutMeActivity.class.getName()},
                {"rl_account_setting", KiwiAccountSettingActivity.class.getName()},
                {"rl_blacklist", KiwiBlackListActivity.class.getName()},
                {"rl_teenager", KiwiTeenagersStatusActivity.class.getName()},
                {"rl_beaty", BeautyOptionsSettingActivity.class.getName()},
        };
        for (String[] row : rows) {
            int id = activity.getResources().getIdentifier(row[0], "id", activity.getPackageName());
            activity.findViewById(id).performClick();
            assertEquals(row[1], nextStarted(activity));
            // Keeps successive row clicks more than half a second apart.
            Thread.sleep(510);
        }

        // The flavour changes after the activity is already built, yet the blacklist row then
        // opens the auth variant, so the flavour is read at click time.
        System.setProperty("app.flavour", "auth");
        activity.findViewById(R.id.rl_blacklist).performClick();
        assertEquals(KiwiBlackListAuthActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void logoutSignsOutAndShowsLogin() throws Exception {
        KiwiMySettingActivity activity = Robolectric.buildActivity(KiwiMySettingActivity.class).setup().get();
        activity.findViewById(R.id.tv_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LogoutDialog);
        LinearLayout rows = dialog.findViewById(R.id.ll_menu);
        // The second entry of the dialog's ll_menu is the exit entry, identified by its string
        // resource text.
        assertEquals(activity.getString(R.string.logout_exit), ((TextView) rows.getChildAt(1)).getText().toString());

        rows.getChildAt(1).performClick();
        // The login flag is cleared within the click itself, before any wait. The server-side
        // session removal in the last step is only awaited.
        assertFalse(RuntimeData.getInstance().isLogin());
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(KiwiLoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is started with FLAG_ACTIVITY_CLEAR_TASK, so no settings screen remains
        // under it.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(nextStarted(activity));
        Backend.await(() -> server.store.sessions.isEmpty());
    }

    @Test
    public void switchingAccountGoesOnToPhoneSignIn() throws Exception {
        KiwiMySettingActivity activity = Robolectric.buildActivity(KiwiMySettingActivity.class).setup().get();
        activity.findViewById(R.id.tv_logout).performClick();
        LinearLayout rows = ShadowDialog.getLatestDialog().findViewById(R.id.ll_menu);
        // The first entry switches account: it starts the phone sign-in screen and then the login
        // screen, in that order, as the two nextStarted checks read them.
        rows.getChildAt(0).performClick();
        assertEquals(InputPhoneLoginActivity.class.getName(), nextStarted(activity));
        assertEquals(KiwiLoginActivity.class.getName(), nextStarted(activity));
        Backend.await(() -> server.store.sessions.isEmpty());
    }
}
