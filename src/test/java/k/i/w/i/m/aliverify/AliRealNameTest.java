/*
 * Drives real-name verification through Alipay for user 102. The screen opens from an app URL
 * through the router. Each commit either fails the screen's ID number format check or hands off to
 * Alipay. The test plays Alipay's return by taking the next started intent and delivering it to
 * the same screen with newIntent. The outcome toast and the store's id_card_status field show
 * whether the backend accepted the person.
 */
package k.i.w.i.m.aliverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.api.BaseApi;
import backend.BackendServer;
import k.i.w.i.m.assemble.activity.KiwiAliRealNameAuthActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class AliRealNameTest {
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

    @Test
    public void aRefusalIsToldAndAlipaysReturnShowsThePass() throws Exception {
        BaseApi.getInstance().getRouter().openUrl("app://users/ali_verify");
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<KiwiAliRealNameAuthActivity> screen = Robolectric.buildActivity(KiwiAliRealNameAuthActivity.class, open).setup();
        KiwiAliRealNameAuthActivity activity = screen.get();
        ((EditText) activity.findViewById(R.id.et_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.et_idcard)).setText("1101051949123100AB");
        // The first ID number fails the format check, and a toast says so before any hand-off.
        activity.findViewById(R.id.tv_commit).performClick();
        Backend.await(() -> "身份证号格式不正确".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) activity.findViewById(R.id.et_idcard)).setText("110105194912310021");
        // This number passes the format check, so the commit hands off to Alipay; the backend then
        // refuses it and the user never gains id_card_status.
        activity.findViewById(R.id.tv_commit).performClick();
        // newIntent delivers the return link to the screen already running, as the system does for
        // the screen on top.
        screen.newIntent(alipaysReturn());
        Backend.await(() -> "认证未通过".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.store.users.get(102).has("id_card_status"));

        ((EditText) activity.findViewById(R.id.et_idcard)).setText("11010519491231002X");
        // The third number is accepted, and id_card_status becomes 1 in the store.
        activity.findViewById(R.id.tv_commit).performClick();
        screen.newIntent(alipaysReturn());
        Backend.await(() -> "认证通过".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.store.users.get(102).get("id_card_status").getAsInt());
    }

    /** The link Alipay opens when the certification ends, as the system hands it to the screen on top. */
    private static Intent alipaysReturn() throws Exception {
        // A one-slot array lets the lambda keep the intent it finds, since a local captured by a
        // lambda must be effectively final.
        Intent[] back = new Intent[1];
        // Polls until the hand-off has started something, so the started intent can be read.
        Backend.await(() -> (back[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The link must resolve through the package manager back to the real-name screen;
        // otherwise delivering it with newIntent would not match what the system does.
        assertEquals(KiwiAliRealNameAuthActivity.class.getName(),
                back[0].resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
        return back[0];
    }
}
