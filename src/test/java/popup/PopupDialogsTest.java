/*
 * Exercises three popup dialogs directly, without the router, against MainActivity and a
 * BackendServer with user 101 signed in. Each test builds a dialog from its data, shows it, reads
 * its views by id and clicks its buttons. It then checks the listener calls, started intents or
 * toasts that follow.
 */
package popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.activity.CoreActivity;
import com.app.activity.WebActivity;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.activity.MainActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class PopupDialogsTest {
    private BackendServer server;
    private MainActivity activity;
    /**
     * The signed-in User returned by signIn, handed to the account deletion dialog.
     */
    private User user;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        user = Backend.signIn(server, 101);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void accountDeletionTellsTheUserAndHandsOnTheAnswer() {
        // Listener calls are collected in order, so the final list shows both which buttons fired
        // and in what sequence.
        List<String> answers = new ArrayList<>();
        AccountDeletionDialog dialog = new AccountDeletionDialog(activity, user);
        dialog.setActionListener(new AccountDeletionDialog.ActionListener() {
            @Override
            public void onCancel() {
                answers.add("cancel");
            }

            @Override
            public void onConfirm() {
                answers.add("confirm");
            }
        });
        dialog.show();
        // Title and content are checked right after show(); only the start of the content is
        // compared.
        assertEquals("该账号正在注销中", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_content)).getText().toString().startsWith("小雨，"));

        // Keeping the account waits for the router's sign-in; deleting moves on to its question.
        dialog.findViewById(R.id.tv_confirm).performClick();
        // tv_confirm reports onConfirm but leaves the dialog up, while tv_cancel reports onCancel
        // and dismisses it.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Exactly two entries, with confirm first, show that each click reached the listener once.
        assertEquals(List.of("confirm", "cancel"), answers);
    }

    @Test
    public void tipPopupButtonsOpenTheirUrlOrPay() {
        TipPopup popup = new Gson().fromJson("{\"title\":\"贵族特权\",\"content\":\"开通贵族享受更多特权\",\"buttons\":["
                + "{\"title\":\"去看看\",\"client_url\":\"url://m/noble\"},"
                + "{\"title\":\"直接购买\",\"client_url\":\"app://pay?product=noble_1&amount=1\"}]}", TipPopup.class);
        List<Boolean> paid = new ArrayList<>();
        TipPopupDialog dialog = new TipPopupDialog(activity, popup);
        // Only the result flag is recorded; the message is ignored.
        dialog.setPayListener((result, message) -> paid.add(result));
        dialog.show();
        assertEquals("开通贵族享受更多特权", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        LinearLayout buttons = dialog.findViewById(R.id.ll_buttons);
        buttons.getChildAt(0).performClick();
        // A link button dismisses the dialog and opens WebActivity on the path resolved against
        // this server's base url.
        assertFalse(dialog.isShowing());
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(server.baseUrl() + "/m/noble", web.getStringExtra(WebActivity.URL));

        // The store's billing leaves the purchase unpaid: the user is told, the listener hears.
        dialog.show();
        buttons.getChildAt(1).performClick();
        // Idling runs the posted payment outcome, after which a toast and a single false result
        // are expected.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(false), paid);
    }

    @Test
    public void familyDialogOpensTheFamilyPage() {
        // user_num 12 feeds the member label, and id 3 goes on to the family page.
        Family family = new Gson().fromJson("{\"id\":3,\"name\":\"吉他弹唱\",\"user_num\":12,\"descriptions\":\"每周一起弹琴\"}", Family.class);
        FamilyDialog dialog = new FamilyDialog(activity, family);
        dialog.show();
        assertEquals("12名成员", ((TextView) dialog.findViewById(R.id.tv_member_num)).getText().toString());
        dialog.findViewById(R.id.tv_view).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertTrue(page.getComponent().getClassName().endsWith("KiwiFamilyDetailActivity"));
        // The family id travels as a String extra under CoreActivity.PARAM, not as a number.
        assertEquals("3", page.getStringExtra(CoreActivity.PARAM));
    }
}
