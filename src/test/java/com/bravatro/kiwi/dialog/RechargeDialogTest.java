package com.bravatro.kiwi.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.protocol.bean.Recharge;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.kiwi.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class RechargeDialogTest {
    private BackendServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, 101);
        // Built after signing in, so the dialogs are shown over a signed-in activity.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void diamondPackGoesUnpaidAndTheUserIsTold() throws Exception {
        RechargeDialog dialog = new RechargeDialog(activity);
        dialog.setRecharge(new Gson().fromJson("{\"type\":\"android_diamond\"}", Recharge.class));
        dialog.show();
        LinearLayout products = dialog.findViewById(R.id.ll_products);
        // Waits for the three product rows to come from the server.
        Backend.await(() -> products.getChildCount() == 3);
        // The balance shown is the 20 diamonds stored for user 101.
        assertEquals("我的钻石：20", ((TextView) dialog.findViewById(R.id.tv_diamond)).getText().toString());
        assertEquals("300钻石　¥30", ((TextView) products.getChildAt(1)).getText().toString());

        products.getChildAt(1).performClick();
        // Drains the main looper so that the payment result and its toast have arrived.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The stored balance is still 20, so no diamonds were added.
        assertEquals(20, server.store.users.get(101).get("diamond").getAsInt());
    }

    @Test
    public void webRechargeShowsThePageAndPaysItsLinks() {
        List<Boolean> paid = new ArrayList<>();
        WebRechargeDialog dialog = new WebRechargeDialog(activity);
        dialog.setRecharge(new Gson().fromJson("{\"type\":\"normal_web\",\"recharge_url\":\"url://m/recharge\"}", Recharge.class));
        dialog.setOnPayListener((result, message) -> paid.add(result));
        dialog.show();
        WebView page = dialog.findViewById(R.id.webview);
        assertEquals(server.baseUrl() + "/m/recharge", shadowOf(page).getLastLoadedUrl());

        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "app://pay?product=diamond_60&amount=60"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        // The pay listener is called once, with false.
        assertEquals(List.of(false), paid);
    }
}
