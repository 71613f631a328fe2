/*
 * Sends events through the router BaseApi holds and checks what each puts on screen: gift
 * animations in MainActivity, red packet dialogs, the sign-in dialog and level-up notes. Each test
 * starts the backend and signs in first, and builds MainActivity where a screen is needed. It
 * idles the main looper so posted work has run before ShadowDialog or the view tree is read.
 */
package app.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.RedPacket;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.kiwi.R;
import com.bravatro.kiwi.dialog.SignInDialog;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.api.BaseApi;
import app.handler.BaseEventHandler;
import app.interaction.SystemRedPacketDialog;
import backend.BackendServer;
import chatdialog.RedPacketDialog;
import k.i.w.i.m.upgrade_remind.FortuneOrCharmUpgradeDialog;
import testing.Backend;

/**
 * The app-wide events, as the router the app installs shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class EventHandlerBaseTest {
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

    /**
     * Every test goes through this router rather than calling the handlers directly.
     */
    private static BaseEventHandler router() {
        return BaseApi.getInstance().getRouter();
    }

    private static <T> T json(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    @Test
    public void aRoomGiftShowsItsAnimationAndAPrivateHandlerLeavesIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Because from is room, this is a room gift; num 2 is expected to show below as x 2.
        Gift gift = json("{\"id\":3,\"name\":\"玫瑰\",\"num\":2,\"type\":\"normal\",\"from\":\"room\","
                + "\"sender\":{\"id\":102,\"nickname\":\"阿青\"},\"receiver\":{\"id\":101,\"nickname\":\"小雨\"}}", Gift.class);
        router().showPrivateGift(gift);
        shadowOf(Looper.getMainLooper()).idle();
        // showPrivateGift must leave a room gift alone, so no gift container is added to the
        // activity.
        assertNull("a room gift is not a private one", main.findViewById(R.id.rl_gift_container));

        // The same gift sent through showRoomGift adds the container, with the sender's nickname
        // and the count.
        router().showRoomGift(gift);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = main.findViewById(R.id.rl_gift_container);
        assertEquals("阿青", ((TextView) container.findViewById(R.id.tv_gift_sender)).getText().toString());
        assertEquals("x 2", ((TextView) container.findViewById(R.id.tv_gift_num)).getText().toString());
    }

    @Test
    public void aRedPacketWaitsOnceForAScreenToShowOn() {
        // No activity exists yet, so even after idling no dialog is shown; the packet has to wait.
        router().showRedPacketDialog(json("{\"id\":501,\"action\":\"system\",\"nickname\":\"系统\"}", RedPacket.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        Robolectric.buildActivity(MainActivity.class).setup();
        // Once MainActivity is up, 300 ms of looper time lets the waiting packet appear as a
        // SystemRedPacketDialog, the type used for action system.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SystemRedPacketDialog);
    }

    @Test
    public void aUserRedPacketShowsOnlyOnItsScreenASentOneAnywhere() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // A user packet whose scene is chat stays off the main screen, whereas send_redpacket
        // shows a RedPacketDialog whatever its scene.
        router().showRedPacketDialog(json("{\"id\":8,\"action\":\"user\",\"scene\":\"chat\"}", RedPacket.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("a chat's packet does not show on the main screen", ShadowDialog.getLatestDialog() instanceof RedPacketDialog);
        router().showRedPacketDialog(json("{\"id\":9,\"action\":\"send_redpacket\",\"scene\":\"chat\"}", RedPacket.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RedPacketDialog);
    }

    @Test
    public void signInShowsOneDialogAndALevelUpItsNote() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The first call shows the sign-in dialog. The second call, made while it is still
        // showing, must not add another, so the latest dialog stays that same instance.
        router().showSignIn(null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog signIn = ShadowDialog.getLatestDialog();
        assertTrue(signIn instanceof SignInDialog && signIn.isShowing());
        router().showSignIn(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame("no second sign-in dialog", signIn, ShadowDialog.getLatestDialog());

        // No idle follows showUpgrade, so the charm upgrade dialog must already be showing when it
        // is read.
        router().showUpgrade(json("{\"upgrade_info\":{\"type\":\"charm\",\"level\":5,\"name\":\"魅力\"}}", InterAction.class));
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertTrue(upgrade instanceof FortuneOrCharmUpgradeDialog && upgrade.isShowing());
    }
}
