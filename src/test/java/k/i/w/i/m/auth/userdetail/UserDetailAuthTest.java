/*
 * Robolectric test of user 102's profile screen under the "auth" flavour, signed in as user 101.
 * setUp lets the app's router start the profile, builds the activity from the captured intent and
 * waits for the nickname to arrive from the test backend. The tests then read the shown profile,
 * follow the user and open a private chat, checking both the views and the backend's store.
 */
package k.i.w.i.m.auth.userdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.activity.CoreActivity;
import com.app.model.form.UserForm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.BaseApi;
import backend.BackendServer;
import k.i.w.i.m.assemble.activity_auth.KiwiUserDetailActivityAuth;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class UserDetailAuthTest {
    private BackendServer server;
    private Application app;
    private KiwiUserDetailActivityAuth activity;

    @Before
    public void setUp() throws Exception {
        // Set before the activity is built, so code that reads the flavour at start-up sees it;
        // tearDown clears it so later tests in the same JVM do not inherit it.
        System.setProperty("app.flavour", "auth");
        app = RuntimeEnvironment.getApplication();
        server = Backend.start();
        Backend.signIn(server, 101);
        BaseApi.getInstance().getRouter().toUserDetail(102);
        // Under Robolectric the router's start is only recorded, so the test builds the activity
        // itself from the recorded intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        activity = Robolectric.buildActivity(KiwiUserDetailActivityAuth.class, intent).setup().get();
        // The nickname is filled in only after the backend answers, so setUp returns only once it
        // is non-empty and every test starts from a loaded profile.
        Backend.await(() -> ((TextView) activity.findViewById(R.id.tv_nickname)).getText().length() > 0);
    }

    @After
    public void tearDown() {
        System.clearProperty("app.flavour");
        server.stop();
    }

    @Test
    public void authProfileShowsTheUserAndFollows() throws Exception {
        assertEquals("阿杰", ((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("UID:102", ((TextView) activity.findViewById(R.id.tv_uid)).getText().toString());
        assertTrue(((ViewGroup) activity.findViewById(R.id.tfl_tag_view)).getChildCount() >= 2);
        // findViewById on the tag container returns the first tv_content in its subtree, so this
        // checks the first tag, here the gender.
        assertEquals("男", ((TextView) activity.findViewById(R.id.tfl_tag_view).findViewById(R.id.tv_content)).getText().toString());

        activity.findViewById(R.id.tv_follow).performClick();
        // The follow button is hidden once the follow succeeds; only then is the store checked for
        // 102 among 101's follows.
        Backend.await(() -> activity.findViewById(R.id.tv_follow).getVisibility() == View.GONE);
        assertTrue(server.store.follows.get(101).contains(102));
    }

    @Test
    public void privateMessageOpensTheAuthChat() {
        activity.findViewById(R.id.tv_private_message).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("k.i.w.i.m.assemble.activity_auth.ChatActivityAuth", chat.getComponent().getClassName());
        // The chat gets its partner as a serialized UserForm under CoreActivity.PARAM, which must
        // carry the profile's id, 102.
        assertEquals(102, ((UserForm) chat.getSerializableExtra(CoreActivity.PARAM)).userid);
    }
}
