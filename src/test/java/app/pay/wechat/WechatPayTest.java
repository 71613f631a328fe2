/*
 * Runs the pay manager against the local backend with MainActivity up and checks two failure
 * paths. In one, the order is created but the pay SDK refuses it; in the other, the backend
 * refuses to create the order. Either way the progress dialog must end dismissed and the failure
 * string must be toasted. The store's payments and paymentErrors lists show which path was taken.
 */
package app.pay.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.app.model.form.PayForm;
import com.bravatro.assemble.activity.MainActivity;
import com.example.wxpay.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class WechatPayTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, 101);
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * url names the backend order endpoint for the product. showTip is set in both tests, and
     * assertFailShown expects a progress dialog to exist.
     */
    private static PayForm form() {
        PayForm form = new PayForm();
        form.url = "/payments/wxpay?product=vip_month";
        form.showTip = true;
        return form;
    }

    /**
     * A dialog that exists but is not showing means the progress was shown and then closed. The
     * toast must be the module's wxpay_fail string.
     */
    private static void assertFailShown() {
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress != null && !progress.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wxpay_fail), ShadowToast.getTextOfLatestToast());
    }

    /** The order comes from the backend; WeChat (not installed) refuses it: the pay fails and the backend hears why. */
    @Test
    public void orderThatWechatRefusesFailsAndIsReported() throws Exception {
        WechatPayManager.getInstance().pay(form());
        // The report is sent only after the order and the SDK's reply, so the condition waits on
        // the error list rather than on the toast.
        Backend.await(() -> server.store.paymentErrors.size() == 1);

        JsonObject report = server.store.paymentErrors.get(0);
        assertEquals("wxpay_sdk", report.get("sdk").getAsString());
        // The report must carry the SDK name, payment id 1 and app code -3, all as strings. The
        // stored payment must be marked failed.
        assertEquals("1", report.get("payment_id").getAsString());
        assertEquals("-3", report.get("app_code").getAsString());
        assertEquals("failed", server.store.payments.get(0).get("status").getAsString());
        assertFailShown();
    }

    /** An order the backend refuses (the session is gone) ends the pay as failed too. */
    @Test
    public void erroredOrderFails() throws Exception {
        // With sessions cleared the sign-in is gone, so the order request is refused before any
        // payment exists. The result is no payment row and no error report, only the failure
        // toast.
        server.store.sessions.clear();
        WechatPayManager.getInstance().pay(form());
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertFailShown();
        assertTrue(server.store.payments.isEmpty());
        assertFalse(server.store.paymentErrors.size() > 0);
    }
}
