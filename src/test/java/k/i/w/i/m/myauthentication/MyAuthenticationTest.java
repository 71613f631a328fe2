/*
 * Robolectric tests of the two authentication screens, each run against a local backend that setUp
 * starts and tearDown stops. Each test seeds or signs in a stored user and builds MainActivity. It
 * then reaches the authentication screen through the router or the Me tab, and builds that screen
 * by hand from the intent MainActivity recorded. It waits until the backend-driven status labels
 * settle, then checks the labels and what each row click starts. tearDown also clears the
 * "app.flavour" system property, so the "auth" flavour set by one test does not carry into the
 * next.
 */
package k.i.w.i.m.myauthentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravatro.assemble.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.api.BaseApi;
import backend.BackendServer;
import k.i.w.i.m.assemble.activity.FjxaAuthenticationActivity;
import k.i.w.i.m.assemble.activity.MyAuthenticationActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class MyAuthenticationTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("app.flavour");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void kiwiRowsShowEachStateAndRealNameOpensOnceRealPersonPassed() throws Exception {
        // User 102 is marked as having passed the real-person step before signing in, so the
        // screen loads with that state already in the store and the real-name row becomes open.
        server.store.users.get(102).addProperty("real_person_status", 1);
        Backend.signIn(server, 102);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaseApi.getInstance().getRouter().openAuthInfo();
        // Robolectric only records activity starts, so the intent MainActivity queued for a result
        // is taken and the authentication screen is built from it.
        MyAuthenticationActivity activity = Robolectric.buildActivity(MyAuthenticationActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        // The status labels fill in asynchronously from the backend, so the test polls until the
        // real-name row reads "去认证" before reading the other two rows.
        Backend.await(() -> "去认证".equals(text(activity, k.i.w.i.m.livingcertif.R.id.tv_real_name_status)));
        assertEquals("已通过", text(activity, k.i.w.i.m.livingcertif.R.id.tv_phone_status));
        assertEquals("已通过", text(activity, k.i.w.i.m.livingcertif.R.id.tv_real_person_status));
        Backend.await(() -> true);
        View status = activity.findViewById(k.i.w.i.m.livingcertif.R.id.tv_phone_status);
        // The status view must begin at or to the right of the right edge of its row's first
        // child, so a layout that overlaps the status and the row title fails here.
        assertTrue("the status is not drawn over the title", status.getLeft() >= ((ViewGroup) status.getParent()).getChildAt(0).getRight());
        // The real-name row shows its arrow only in this state, where the row is expected to open
        // the next screen.
        assertEquals(View.VISIBLE, activity.findViewById(k.i.w.i.m.livingcertif.R.id.iv_real_name_right).getVisibility());

        // The row starts its screen for a result, so the check reads
        // getNextStartedActivityForResult, and it compares a class name string.
        activity.findViewById(k.i.w.i.m.livingcertif.R.id.rl_real_name_container).performClick();
        assertEquals("k.i.w.i.m.assemble.activity.KiwiRealNameAuthenticationActivity",
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void authProofsAskForRealPersonFirst() throws Exception {
        // The flavour is set before MainActivity is built, so the auth-flavoured Me tab, with its
        // rl_real_person row, is the one inflated.
        System.setProperty("app.flavour", "auth");
        Backend.signIn(server, 102);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(k.i.w.i.m.assemble.R.id.ll_tabs)).getChildAt(MainActivity.TAB_ME).performClick();
        // The Me tab's fragment is attached under the tag "tab" plus TAB_ME only after the tab
        // click is processed, so the test waits for it before looking it up.
        Backend.await(() -> main.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_ME) != null);
        main.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_ME).getView()
                .findViewById(k.i.w.i.m.person.auth.R.id.rl_real_person).performClick();
        FjxaAuthenticationActivity activity = Robolectric.buildActivity(FjxaAuthenticationActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        Backend.await(() -> "去认证".equals(text(activity, k.i.w.i.m.livingcertif_auth.R.id.tv_go_person)));
        assertEquals("已认证", text(activity, k.i.w.i.m.livingcertif_auth.R.id.tv_go_phone));

        // With the real-person step not done, tapping the real-name entry only shows the
        // "请先完成真人认证" toast and starts nothing. The following tap on the person entry is the one
        // that opens the living-certification screen.
        activity.findViewById(k.i.w.i.m.livingcertif_auth.R.id.tv_go_real_person).performClick();
        assertEquals("请先完成真人认证", ShadowToast.getTextOfLatestToast());
        activity.findViewById(k.i.w.i.m.livingcertif_auth.R.id.tv_go_person).performClick();
        assertEquals("k.i.w.i.m.assemble.activity.KiwiLivingCertifActivityAuth",
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
