/*
 * Runs the me tab under the auth flavour, which the app.flavour system property selects, against a
 * local test backend signed in as user 91. Setup sets the property before anything starts, signs
 * in, opens the me tab and waits until the nickname text is filled. Teardown clears the property
 * and stops the server. The tests check the ID tag, where two rows lead, and both outcomes of the
 * version check.
 */
package k.i.w.i.m.person.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.activity.WebActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class PersonAuthFragmentAuthTest {
    private BackendServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The property is set first, before the server and the activity exist, so both see the
        // auth flavour; clearing it in tearDown keeps later test classes on the default flavour.
        System.setProperty("app.flavour", "auth");
        server = Backend.start();
        Backend.signIn(server, 91);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(k.i.w.i.m.assemble.R.id.ll_tabs)).getChildAt(MainActivity.TAB_ME).performClick();
        // The null check covers the time before the fragment has inflated; contentEquals compares
        // the CharSequence directly, without toString.
        Backend.await(() -> page().findViewById(R.id.tv_nickname) != null
                && "林夏".contentEquals(((TextView) page().findViewById(R.id.tv_nickname)).getText()));
    }

    @After
    public void tearDown() {
        System.clearProperty("app.flavour");
        server.stop();
    }

    private View page() {
        return activity.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_ME).getView();
    }

    /** A second tap within 500 ms of the last is dropped as a double tap. */
    private static void tap(View view) throws InterruptedException {
        Thread.sleep(550);
        view.performClick();
    }

    @Test
    public void authMeTabShowsTheUserAndOpensItsRows() throws Exception {
        // The first child of the uid tag view holds the ID text, "ID:" followed by the signed-in
        // user's id.
        assertEquals("ID:91", ((TextView) ((ViewGroup) page().findViewById(R.id.uid_tag_view)).getChildAt(0)).getText().toString());
        Backend.await(() -> page().findViewById(R.id.banner).getVisibility() == View.VISIBLE);

        tap(page().findViewById(R.id.ll_marriage));
        assertEquals(System.getProperty("app.api.base") + "/m/users/marriage_views",
                shadowOf(activity).getNextStartedActivity().getStringExtra(WebActivity.URL));
        // Real-person verification is an app route to the user's verifications.
        tap(page().findViewById(R.id.rl_real_person));
        assertEquals("k.i.w.i.m.assemble.activity.FjxaAuthenticationActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checkVersionTellsOfANewerVersionOrThatTheAppIsUpToDate() throws Exception {
        tap(page().findViewById(R.id.rl_check_app_version));
        // The first check must end in an alert dialog whose title names version 1.1.0.
        Backend.await(() -> "发现新版本 1.1.0".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));

        // Setting the stored version_name to 1.0.0 turns the second check into the up-to-date
        // toast; JsonObject.add replaces the existing member of that name.
        server.store.mine.getAsJsonObject("app_version").add("version_name", new JsonPrimitive("1.0.0"));
        tap(page().findViewById(R.id.rl_check_app_version));
        Backend.await(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }
}
