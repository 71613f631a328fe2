/*
 * Robolectric tests of the family update screen, run against a backend started fresh for each test
 * and stopped after it. Each test reaches the screen through the app router, then drives the
 * screen's widget by setting its text and tapping its commit button. It then checks the length
 * counter, the result handed back to the caller, toasts and the backend store. The update_type
 * field in the family JSON chooses the edit the screen offers: name, description or dissolution.
 */
package com.draviria.family.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.app.activity.CoreActivity;
import com.app.model.protocol.bean.Family;
import com.bravatro.assemble.activity.MainActivity;
import com.draviria.family.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.api.BaseApi;
import backend.BackendServer;
import k.i.w.i.m.assemble.activity.KiwiFamilyUpdateActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class UpdateFamilyTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // A new backend per test keeps families and users changed by one test out of the next;
        // every test here runs signed in as user 91.
        server = Backend.start();
        Backend.signIn(server, 91);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static KiwiFamilyUpdateActivity open(String family) {
        // The router starts the screen with request code 7. The started intent is taken from the
        // application shadow and passed to a built activity, so the screen gets the same extras
        // the router put.
        BaseApi.getInstance().getRouter().toFamilyUpdate(new Gson().fromJson(family, Family.class), 7);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(KiwiFamilyUpdateActivity.class, intent).setup().get();
    }

    @Test
    public void theNameIsCutAtTenWithItsCounterAndSavedBack() throws Exception {
        KiwiFamilyUpdateActivity activity = open("{\"id\":1,\"name\":\"星河家族\",\"update_type\":\"update_name\"}");
        UpdateFamilyWidget widget = activity.widget;
        assertEquals("4/10", widget.lengthCounter.getText().toString());
        // Twelve characters go in but only the first ten stay, so the edit is capped at ten and
        // the counter reads 10/10.
        widget.contentEdit.setText("一二三四五六七八九十十一");
        assertEquals("一二三四五六七八九十", widget.contentEdit.getText().toString());
        assertEquals("10/10", widget.lengthCounter.getText().toString());

        widget.contentEdit.setText("新星河");
        widget.findViewById(R.id.tv_commit).performClick();
        // Commit goes through the backend, so the test waits for the screen to finish before it
        // reads the result and the store.
        Backend.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("新星河", shadowOf(activity).getResultIntent().getStringExtra(CoreActivity.PARAM));
        assertEquals("新星河", server.store.families.get(1).get("name").getAsString());
    }

    @Test
    public void theDescriptionCountsToFiftyAndDissolvingNeedsAReason() throws Exception {
        UpdateFamilyWidget desc = open("{\"id\":1,\"descriptions\":\"一起看星星\",\"update_type\":\"update_desc\"}").widget;
        assertEquals("5/50", desc.lengthCounter.getText().toString());

        // No reason is typed, so the first tap must be refused with a prompt toast.
        KiwiFamilyUpdateActivity activity = open("{\"id\":1,\"update_type\":\"family_dissolve\"}");
        activity.widget.findViewById(R.id.tv_commit).performClick();
        assertEquals("请填写解散原因", ShadowToast.getTextOfLatestToast());
        activity.widget.contentEdit.setText("大家都忙");
        activity.widget.findViewById(R.id.tv_commit).performClick();
        Backend.await(() -> !server.store.families.containsKey(1));
        Backend.await(() -> "家族已解散".equals(ShadowToast.getTextOfLatestToast()));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Dissolving also removes family_id from the stored user 97, not only from the signed-in
        // user.
        assertFalse(server.store.users.get(97).has("family_id"));
    }
}
