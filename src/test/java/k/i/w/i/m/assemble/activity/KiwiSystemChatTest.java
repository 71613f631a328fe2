/*
 * Seeds the store with four messages and opens the system chat for "1" as user 102. Only the two
 * messages added with 1 and 102 are expected, shown in the order they were added, under the
 * system-message title.
 */
package k.i.w.i.m.assemble.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.CoreActivity;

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
public class KiwiSystemChatTest {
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
    public void theSystemsMessagesToTheUserAreShownNewestLast() throws Exception {
        // The first and last messages match on both 1 and 102; the second differs in the first
        // argument and the third in the second, so neither may appear.
        server.store.addMessage(1, 102, "text/normal", "{\"content\":\"欢迎加入\"}");
        server.store.addMessage(2, 102, "text/normal", "{\"content\":\"另一个会话\"}");
        server.store.addMessage(1, 103, "text/normal", "{\"content\":\"给别人的\"}");
        server.store.addMessage(1, 102, "text/normal", "{\"content\":\"头像审核通过\"}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), KiwiSystemChatActivity.class).putExtra(CoreActivity.PARAM, "1");
        KiwiSystemChatActivity activity = Robolectric.buildActivity(KiwiSystemChatActivity.class, open).setup().get();
        RecyclerView rows = activity.findViewById(R.id.recyclerview);
        // The test waits for exactly two rows, so a third message slipping through would fail
        // here.
        Backend.await(() -> rows.getChildCount() == 2);
        assertEquals("欢迎加入", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("头像审核通过", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("系统消息", ((TextView) activity.findViewById(R.id.txt_top_center)).getText().toString());
    }
}
