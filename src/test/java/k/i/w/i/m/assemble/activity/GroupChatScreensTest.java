/*
 * Checks the group chat list and member screens for user 91, who is signed in during setUp against
 * a fresh BackendServer. The first test expects a single chat row and follows its tap to
 * KiwiGroupChatActivity. The chat itself is handed over through BaseApi temp data under the key
 * "groupChat", not through the intent. The second test opens the members of chat 7 and expects the
 * owner and the admin in the first two rows.
 */
package k.i.w.i.m.assemble.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.activity.CoreActivity;
import com.app.model.protocol.bean.GroupChat;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.BaseApi;
import backend.BackendServer;
import k.i.w.i.m.assemble.R;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class GroupChatScreensTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // Every test in this class runs as user 91.
        Backend.signIn(server, 91);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * If the row lacks the id, findViewById returns null and getText throws NullPointerException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theUsersGroupChatOpensOnATap() throws Exception {
        KiwiGroupChatListActivity list = Robolectric.buildActivity(KiwiGroupChatListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KiwiGroupChatListActivity.class)).setup().get();
        // Row 0 has a view holder only once the list has been filled and laid out.
        Backend.await(() -> list.recyclerView.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, list.adapter.getItemCount());
        View row = list.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("交友广场", text(row, R.id.tv_name));
        row.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(KiwiGroupChatActivity.class.getName(), next.getComponent().getClassName());
        // The tapped chat is expected with id 7, the same chat whose members the next test opens.
        assertEquals(7, ((GroupChat) BaseApi.getInstance().getTempData("groupChat", false)).getId());
    }

    @Test
    public void theMembersComeOwnerAndAdminFirst() throws Exception {
        // Only the id is set on the chat, so the member list has to come from the backend.
        GroupChat chat = new Gson().fromJson("{\"id\":7}", GroupChat.class);
        KiwiGroupMembersActivity members = Robolectric.buildActivity(KiwiGroupMembersActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KiwiGroupMembersActivity.class).putExtra(CoreActivity.PARAM, chat)).setup().get();
        // The test waits for position 1 because both row 0 and row 1 are read below.
        Backend.await(() -> members.recyclerView.findViewHolderForAdapterPosition(1) != null);
        assertEquals(5, members.adapter.getItemCount());
        View owner = members.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("小雨", text(owner, R.id.tv_name));
        // tv_desc carries the member's role label: the owner label on row 0 and the admin label on
        // row 1.
        assertEquals("群主", text(owner, R.id.tv_desc));
        View admin = members.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("晴天", text(admin, R.id.tv_name));
        assertEquals("管理员", text(admin, R.id.tv_desc));
    }
}
