/*
 * Opens the edit-info screen with another user's profile while user 102 is signed in, and expects
 * a read-only view. The title and the name row show user 101's nickname, and the avatar row's
 * content is empty because an avatar is set. The top-right save view is not shown.
 */
package k.i.w.i.m.assemble.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.CoreActivity;
import com.app.model.protocol.bean.User;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import k.i.w.i.m.assemble.R;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class KiwiEditInfoTest {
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
    public void anotherUsersProfileIsShownUnderHisNameWithoutSave() throws Exception {
        // The avatar URL is added to the store record before the User is built from it, so the
        // profile handed to the screen has an avatar.
        server.store.users.get(101).addProperty("avatar_url", server.baseUrl() + "/files/avatar.png");
        // Gson maps the store's JsonObject straight into User, so the screen receives the store's
        // fields.
        User other = new Gson().fromJson(server.store.users.get(101), User.class);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), KiwiEditInfoActivity.class).putExtra(CoreActivity.PARAM, other);
        KiwiEditInfoActivity activity = Robolectric.buildActivity(KiwiEditInfoActivity.class, open).setup().get();
        RecyclerView rows = activity.findViewById(R.id.recyclerview);
        // The test waits for more than one row because rows 0 and 1 are both read.
        Backend.await(() -> rows.getChildCount() > 1);
        assertEquals("小雨", ((TextView) activity.findViewById(R.id.txt_top_center)).getText().toString());
        assertEquals("小雨", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("a set avatar is not called unfilled", "", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        assertFalse(activity.findViewById(R.id.view_top_right).isShown());
    }
}
