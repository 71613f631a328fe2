/*
 * Covers teenager mode: setting its password, the locked screen it leads to, and leaving it again,
 * as well as which screen the launcher and router choose. The mode field is a
 * TeenagersStatusPresenter used directly to read whether the mode is on and to set or clear its
 * password, so tests can set up a state or check one without the UI. The screens share that state,
 * so a password saved in one activity changes where the launcher and the status screens go next.
 * Activities are built from the intents the previous screen started, following the app's own
 * navigation.
 */
package k.i.w.i.m.teenages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.CoreActivity;
import com.bravatro.assemble.activity.LauncherActivity;
import com.bravatro.assemble.activity.MainActivity;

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
import k.i.w.i.m.assemble.activity.FjxaTeenagersStatusActivityAuth;
import k.i.w.i.m.assemble.activity.KiwiMySettingActivity;
import k.i.w.i.m.assemble.activity.KiwiTeenagersActivity;
import k.i.w.i.m.assemble.activity.KiwiTeenagersPasswordActivity;
import k.i.w.i.m.assemble.activity.KiwiTeenagersStatusActivity;
import teenagers.TeenagersPwdDialog;
import teenagersaction.TeenagersStatusAction;
import teenagersstatus.TeenagersStatusPresenter;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class TeenagersTest {
    private BackendServer server;
    /**
     * Built with a null argument and used only for its password and mode-state methods.
     */
    private TeenagersStatusPresenter mode;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, 101);
        mode = new TeenagersStatusPresenter(null);
    }

    @After
    public void tearDown() {
        // Removes the flavour property that one test sets, so it cannot change later tests.
        System.clearProperty("app.flavour");
        server.stop();
    }

    private static Intent nextStarted(Activity activity) {
        // Takes the activity's next started intent off the queue, so each call returns a new
        // intent or null when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Types a password and confirms it, then waits 510 ms so the next confirm is not dropped as a
     * repeat tap.
     */
    private static void enter(Activity activity, String password) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.tv_password_confirm).performClick();
        Thread.sleep(510);
    }

    @Test
    public void setEnterAndLeaveTeenagerMode() throws Exception {
        KiwiTeenagersStatusActivity status = Robolectric.buildActivity(KiwiTeenagersStatusActivity.class).setup().get();
        assertEquals(status.getString(R.string.teenagers_status_no), ((TextView) status.findViewById(R.id.tv_teenagers_status)).getText().toString());
        status.findViewById(R.id.tv_teenagers_status_switch).performClick();
        Intent setPassword = nextStarted(status);
        assertEquals(TeenagersStatusAction.SET_PWD, ((TeenagersStatusAction) setPassword.getSerializableExtra(CoreActivity.PARAM)).getType());

        KiwiTeenagersPasswordActivity set = Robolectric.buildActivity(KiwiTeenagersPasswordActivity.class, setPassword).setup().get();
        // "12" is too short and is refused with the length toast. "1234" followed by "4321" fails
        // the second entry with the mismatch toast, and the mode stays off.
        enter(set, "12");
        assertEquals(set.getString(R.string.teenagers_password_length), ShadowToast.getTextOfLatestToast());
        enter(set, "1234");
        enter(set, "4321");
        assertEquals(set.getString(R.string.teenagers_password_differ), ShadowToast.getTextOfLatestToast());
        assertFalse(mode.isTeenagerMode());
        // Two matching entries of "1234" save the password, which turns the mode on.
        enter(set, "1234");
        enter(set, "1234");
        assertTrue(mode.isTeenagerMode());
        Intent locked = nextStarted(set);
        assertEquals(KiwiTeenagersActivity.class.getName(), locked.getComponent().getClassName());
        // The locked screen is opened with FLAG_ACTIVITY_CLEAR_TASK, so nothing can be reached
        // behind it, and a fresh launcher goes there as well.
        assertTrue((locked.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        LauncherActivity restart = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(KiwiTeenagersActivity.class.getName(), nextStarted(restart).getComponent().getClassName());

        KiwiTeenagersActivity teen = Robolectric.buildActivity(KiwiTeenagersActivity.class, locked).setup().get();
        // Back is ignored on the locked screen; the only way out is its logout button, which leads
        // to the status screen.
        teen.onBackPressed();
        assertFalse(teen.isFinishing());
        teen.findViewById(R.id.tv_logout_teenagers).performClick();
        KiwiTeenagersStatusActivity on = Robolectric.buildActivity(KiwiTeenagersStatusActivity.class, nextStarted(teen)).setup().get();
        // With a password set, the status screen shows the edit-password entry, and its switch now
        // asks for the password instead of setting one.
        assertEquals(View.VISIBLE, on.findViewById(R.id.tv_edit_pwd).getVisibility());
        on.findViewById(R.id.tv_teenagers_status_switch).performClick();

        KiwiTeenagersPasswordActivity check = Robolectric.buildActivity(KiwiTeenagersPasswordActivity.class, nextStarted(on)).setup().get();
        enter(check, "0000");
        // A wrong "0000" keeps the mode on; the right "1234" turns it off.
        assertEquals(check.getString(R.string.teenagers_password_wrong), ShadowToast.getTextOfLatestToast());
        assertTrue(mode.isTeenagerMode());
        enter(check, "1234");
        assertFalse(mode.isTeenagerMode());
        // The home screen is started through the application, not the password activity, so it is
        // read from the application's queue.
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        restart = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(restart).getComponent().getClassName());
    }

    @Test
    public void leavingTheStatusScreenReentersTeenagerModeInBothFlavours() {
        // Saving a password directly turns the mode on without going through the screens.
        mode.savePassword("1234");
        KiwiTeenagersStatusActivity kiwi = Robolectric.buildActivity(KiwiTeenagersStatusActivity.class).setup().get();
        kiwi.findViewById(R.id.view_top_left).performClick();
        assertTrue(kiwi.isFinishing());
        // While the mode is on, leaving either flavour of the status screen finishes it and
        // reopens the locked screen.
        assertEquals(KiwiTeenagersActivity.class.getName(), nextStarted(kiwi).getComponent().getClassName());

        FjxaTeenagersStatusActivityAuth auth = Robolectric.buildActivity(FjxaTeenagersStatusActivityAuth.class).setup().get();
        auth.findViewById(R.id.view_top_left).performClick();
        assertTrue(auth.isFinishing());
        assertEquals(KiwiTeenagersActivity.class.getName(), nextStarted(auth).getComponent().getClassName());
        assertTrue(mode.isTeenagerMode());

        mode.clearPassword();
        // With the password cleared, leaving the status screen just finishes it and starts
        // nothing, so null is read.
        FjxaTeenagersStatusActivityAuth off = Robolectric.buildActivity(FjxaTeenagersStatusActivityAuth.class).setup().get();
        off.findViewById(R.id.view_top_left).performClick();
        assertTrue(off.isFinishing());
        assertNull(nextStarted(off));
    }

    @Test
    public void theRouterOffersTeenagerModeUntilAPasswordIsSet() {
        // The "auth" flavour makes the router send the dialog's open button to
        // FjxaTeenagersStatusActivityAuth.
        System.setProperty("app.flavour", "auth");
        KiwiMySettingActivity activity = Robolectric.buildActivity(KiwiMySettingActivity.class).setup().get();
        // The dialog is shown over the settings activity, which is why the started intent is read
        // from that activity.
        BaseApi.getInstance().getRouter().showTeenagersDialog("");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TeenagersPwdDialog && dialog.isShowing());
        dialog.findViewById(R.id.tv_teenagers_open).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(FjxaTeenagersStatusActivityAuth.class.getName(), nextStarted(activity).getComponent().getClassName());

        mode.savePassword("1234");
        BaseApi.getInstance().getRouter().showTeenagersDialog("");
        // Once a password is set, the router shows no new dialog: the latest dialog is still the
        // earlier one.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }
}
