/*
 * Checks three share dialogs against a BackendServer with user 101 signed in. Each dialog is shown
 * first, then awaitLink waits until tv_link has text, and only then are its buttons clicked.
 * WeChat is not installed on the Robolectric device, so the WeChat targets end in a toast. Copying
 * is checked through the clipboard and in-app sharing through the started intent.
 */
package share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.activity.CoreActivity;
import com.app.model.protocol.bean.ShareParam;
import com.bravatro.assemble.activity.MainActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import k.i.w.i.share.select.ShareSelectActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogsTest {
    private BackendServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, 101);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * All three tests use this wait; UserApi and ShareDialog are passed in too, so both are
     * LinkShareDialog types.
     */
    private static void awaitLink(LinkShareDialog dialog) throws InterruptedException {
        TextView link = dialog.findViewById(R.id.tv_link);
        Backend.await(() -> link.getText().length() > 0);
    }

    @Test
    public void linkIsCopiedAndWeChatRefusesWithoutItsApp() throws Exception {
        // Built with the string link; the copied url is expected to end in /share/link with
        // inviter set to the signed-in id 101.
        LinkShareDialog dialog = new LinkShareDialog(activity, "link");
        dialog.show();
        awaitLink(dialog);
        dialog.findViewById(R.id.tv_wechat).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        // Copy puts the full url on the clipboard, shows a toast and closes the dialog.
        dialog.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(server.baseUrl() + "/share/link?inviter=101", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void posterShowsTheUserAndGoesToWeChatAsAPicture() throws Exception {
        // UserApi is used here as a dialog built with the string poster; its title text is checked
        // once the link has loaded.
        UserApi dialog = new UserApi(activity, "poster");
        dialog.show();
        awaitLink(dialog);
        assertEquals("小雨邀请你来聊天", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.tv_moments).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void roomShareOffersFriendsInTheApp() throws Exception {
        // A live room share for room user 102; tv_friends must be visible and must pass the same
        // ShareParam on to ShareSelectActivity.
        ShareParam param = new Gson().fromJson("{\"type\":\"live\",\"room_user_id\":102}", ShareParam.class);
        ShareDialog dialog = new ShareDialog(activity, param);
        dialog.show();
        awaitLink(dialog);
        View friends = dialog.findViewById(R.id.tv_friends);
        assertEquals(View.VISIBLE, friends.getVisibility());
        friends.performClick();
        Intent select = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareSelectActivity.class.getName(), select.getComponent().getClassName());
        assertEquals(102, ((ShareParam) select.getSerializableExtra(CoreActivity.PARAM)).getRoom_user_id());
    }
}
