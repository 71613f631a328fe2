/*
 * Opens the make-friends condition screen from the Me tab and changes only the age range. It then
 * checks that the picked range is saved to user 102's condition_friend. The test waits until the
 * presenter has both the user and the condition_friend_age option before it opens the picker, then
 * drives the picker dialog through child indexes and saves. The flavour property scopes the run to
 * the auth build and is cleared in tearDown.
 */
package k.i.w.i.m.mfcondition.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bravatro.assemble.activity.MainActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import k.i.w.i.m.assemble.activity.FjxaMakeFenneTixActivityAuth;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class MakeFriendsConditionTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        System.setProperty("app.flavour", "auth");
        server = Backend.start();
        Backend.signIn(server, 102);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("app.flavour");
    }

    @Test
    public void anAgeOnlyChangeIsSaved() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(k.i.w.i.m.assemble.R.id.ll_tabs)).getChildAt(MainActivity.TAB_ME).performClick();
        // The fragment is attached asynchronously, so the test waits for its tag before clicking
        // the make-friend row.
        Backend.await(() -> main.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_ME) != null);
        main.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_ME).getView()
                .findViewById(k.i.w.i.m.person.auth.R.id.ll_make_friend).performClick();
        FjxaMakeFenneTixActivityAuth activity = Robolectric.buildActivity(FjxaMakeFenneTixActivityAuth.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        MakeFriendsConditionWidget widget = activity.widget;
        Backend.await(() -> widget.presenter.getUser() != null && widget.presenter.getUserOptionField("condition_friend_age") != null);

        activity.findViewById(R.id.rl_age).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The dialog's content root is reached by child index. The wheels are its third child, and
        // the button that applies them is the third child of its first child. A layout change that
        // reorders these children breaks the test.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup wheels = (ViewGroup) root.getChildAt(2);
        ((NumberPicker) wheels.getChildAt(0)).setValue(3);
        ((NumberPicker) wheels.getChildAt(1)).setValue(13);
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
        // The label shows the range the two wheel values produce.
        assertEquals("20岁-30岁", ((TextView) activity.findViewById(R.id.tv_age)).getText().toString());

        activity.findViewById(R.id.tv_save).performClick();
        // Saving finishes the screen once the backend accepts it.
        Backend.await(activity::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The ages are stored as strings with the 岁 suffix, as shown on screen.
        JsonObject condition = server.store.users.get(102).getAsJsonObject("condition_friend");
        assertEquals("20岁", condition.get("min_age").getAsString());
        assertEquals("30岁", condition.get("max_age").getAsString());
    }
}
