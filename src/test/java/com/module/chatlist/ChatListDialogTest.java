/*
 * Checks that the conversation dialog, shown over the main screen, lists a conversation saved in
 * the local ChatListDM table. The backend is started and signed in as user 101 around the test.
 * titles reads the dialog's list by joining each laid-out row's title and content.
 */
package com.module.chatlist;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.dao.bean.ChatListDM;
import com.bravatro.assemble.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ChatListDialogTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, 101);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheConversations() throws Exception {
        ChatListDM chat = new ChatListDM();
        chat.setUserId(102);
        chat.setNickName("阿杰");
        chat.setContent("晚上好");
        chat.update();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChatListDialog dialog = new ChatListDialog();
        dialog.show(activity.getSupportFragmentManager(), "chat_list_dialog");
        // The wait needs the dialog to be showing and the row to be present, because rows appear
        // only once the list has loaded.
        Backend.await(() -> dialog.isDialogShowing() && titles(dialog).contains("阿杰 晚上好"));
    }

    private static String titles(ChatListDialog dialog) {
        // The list can be null before the dialog's view is built; the loop condition then returns
        // an empty string.
        RecyclerView list = dialog.getDialog().findViewById(com.module.chat_auth.R.id.recyclerview);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(com.module.chat_auth.R.id.tv_title);
            TextView content = list.getChildAt(i).findViewById(com.module.chat_auth.R.id.tv_content);
            // Rows without a title view are skipped, and a row that has a title is read as if it
            // also has a content view.
            if (title != null) {
                titles.append(title.getText()).append(' ').append(content.getText()).append('\n');
            }
        }
        return titles.toString();
    }
}
