/*
 * Drives the interaction dialogs on a real MainActivity under Robolectric against a local backend.
 * Each test builds an InterAction from JSON with Gson, shows a dialog, then clicks or advances the
 * main looper. It then checks the dialog state and the next activity started from the application.
 * setUp starts the server and signs in before the activity is built, and tearDown stops the server
 * that setUp started.
 */
package app.interaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.activity.WebActivity;
import com.app.model.protocol.bean.InterAction;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.kiwi.R;
import com.bravatro.kiwi.dialog.MarriagePartnerAuthDialog;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendServer;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class InterActionDialogTest {
    private BackendServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, 101);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Launching MainActivity can record started activities of its own. Clearing them here
        // keeps getNextStartedActivity in the tests pointing at the intent the dialog fires.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Gson fills only the fields named in the JSON, so each test supplies just what its dialog
     * reads.
     */
    private static InterAction action(String json) {
        return new Gson().fromJson(json, InterAction.class);
    }

    /** "Open" goes to the action's link, here one of the backend's pages. */
    @Test
    public void openGoesToTheActionsLink() {
        InterActionDialog dialog = new InterActionDialog(activity, action(
                "{\"title\":\"新人福利\",\"content\":\"充值享双倍钻石\",\"click_url\":\"url://m/products/diamond\"}"));
        dialog.show();
        assertEquals("充值享双倍钻石", ((TextView) dialog.findViewById(R.id.tv_inter_action_content)).getText().toString());

        dialog.findViewById(R.id.inter_action_open).performClick();
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/m/products/diamond", intent.getStringExtra(WebActivity.URL));
    }

    /** The banner goes away by itself after its time. */
    @Test
    public void bannerGoesByItself() {
        InterActionBannerDialog banner = new InterActionBannerDialog(activity, action("{\"title\":\"有人看了你\"}"));
        banner.show();
        // Advancing to 100 ms short of SHOW_TIME leaves the banner up. The next 100 ms brings the
        // total to exactly SHOW_TIME, when it must already be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(InterActionBannerDialog.SHOW_TIME - 100));
        assertTrue(banner.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(banner.isShowing());
    }

    /** The users dialog lists the action's users; picking one hands the action to the callback. */
    @Test
    public void pickingAUserHandsTheActionOn() {
        InterAction action = action("{\"title\":\"同城推荐\",\"is_show_condition_friend\":true,"
                + "\"users\":[{\"id\":102,\"nickname\":\"小夏\"},{\"id\":103,\"nickname\":\"阿杰\"}]}");
        // A one-slot array lets the lambda record the callback argument, since a captured local
        // must be effectively final.
        InterAction[] picked = new InterAction[1];
        InterActionUsersDialog dialog = new InterActionUsersDialog(activity, action);
        dialog.setCallback(selected -> picked[0] = selected);
        dialog.show();

        ViewGroup users = dialog.findViewById(R.id.ll_inter_action_users);
        // There is one row per entry in users, in JSON order, so child 1 is user 103.
        assertEquals(2, users.getChildCount());
        assertEquals("阿杰", ((TextView) users.getChildAt(1).findViewById(R.id.tv_nickname)).getText().toString());
        users.getChildAt(1).performClick();
        // assertSame checks that the callback receives the dialog's own InterAction instance, not
        // the picked user or another object.
        assertSame(action, picked[0]);
        assertFalse(dialog.isShowing());
    }

    /** Asked for before meeting users: "go" opens the make-friends conditions. */
    @Test
    public void marriageAuthGoesToTheConditions() {
        MarriagePartnerAuthDialog dialog = new MarriagePartnerAuthDialog(activity);
        dialog.show();
        // This dialog's go button uses the inter_action_open id. The target activity is checked by
        // its class-name string as it stands.
        dialog.findViewById(R.id.inter_action_open).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("k.i.w.i.m.assemble.activity.FjxaMakeFenneTixActivityAuth", intent.getComponent().getClassName());
    }
}
