/*
 * Walks through the profile editor as user 102, from the Me tab to the saved result. setUp builds
 * MainActivity, switches to the Me tab, taps the name guide and builds EditInfoActivityAuth from
 * the started intent, then waits for all nine rows. The test changes the nickname through a dialog
 * and the birth year through a number-picker dialog. Occupation, monologue and tags are changed on
 * sub-screens. open() and handBack() must be called in pairs: open() stores the sub-screen's
 * intent in opened, and handBack() uses it to return that screen's result to the editor. After
 * saving, the test checks the row texts, the stored user, and the nickname shown on the Me tab.
 */
package lanvono.editinfo.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravatro.assemble.activity.MainActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import backend.BackendServer;
import k.i.w.i.m.assemble.activity.EditInfoActivityAuth;
import k.i.w.i.m.assemble.activity.KiwiMonologueActivity;
import k.i.w.i.m.assemble.activity.KiwiOccupationActivity;
import k.i.w.i.m.assemble.activity.KiwiTagActivity;
import testing.Backend;

/**
 * The tall screen qualifier goes with the wait for nine laid-out rows, because row(i) and open(i)
 * index children, not adapter positions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class EditInfoTest {
    private BackendServer server;
    private ActivityController<MainActivity> mainScreen;
    private MainActivity main;
    private ActivityController<EditInfoActivityAuth> editorScreen;
    private EditInfoActivityAuth editor;
    /**
     * The intent of the sub-screen last opened; it is written by open() and read by handBack() to
     * match the returned result.
     */
    private Intent opened;
    private RecyclerView rows;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, 102);
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainScreen.get();
        ((ViewGroup) main.findViewById(k.i.w.i.m.assemble.R.id.ll_tabs)).getChildAt(MainActivity.TAB_ME).performClick();
        // Fragments on the main screen are tagged "tab" plus the tab index, so this waits until
        // the Me tab's fragment exists.
        Backend.await(() -> main.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_ME) != null);
        main.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_ME).getView()
                .findViewById(k.i.w.i.m.person.R.id.svga_name_guide).performClick();
        // The name-guide tap makes the main screen start the editor; its intent is taken from
        // main's shadow.
        editorScreen = Robolectric.buildActivity(EditInfoActivityAuth.class, shadowOf(main).getNextStartedActivity()).setup();
        editor = editorScreen.get();
        rows = editor.findViewById(R.id.recyclerview);
        // Both waits are needed: the adapter must hold nine items, and all nine must also be laid
        // out as children.
        Backend.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 9);
        Backend.await(() -> rows.getChildCount() == 9);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String row(int position) {
        // The child index equals the position only because every row is laid out (see the screen
        // qualifier).
        return ((TextView) rows.getChildAt(position).findViewById(R.id.tv_content)).getText().toString();
    }

    /** Taps the row; the sub-screen it opens is built from the intent the editor started. */
    private <T extends Activity> T open(int position, Class<T> page) {
        // The row starts a sub-screen for a result; the assert ensures the expected sub-screen was
        // opened before it is built.
        rows.getChildAt(position).performClick();
        opened = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(page.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(page, opened).setup().get();
    }

    private void handBack(Activity screen) throws Exception {
        Backend.await(screen::isFinishing);
        // Hands the finished sub-screen's result code and data to the editor, as if the system
        // were returning it.
        shadowOf(editor).receiveResult(opened, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // The editor comes to the front again.
        editorScreen.pause().resume();
        Backend.await(() -> true);
    }

    @Test
    public void editedProfileIsSavedAndShown() throws Exception {
        // Row 1 edits the nickname through an input dialog rather than a new screen.
        rows.getChildAt(1).performClick();
        Dialog nickname = ShadowDialog.getLatestDialog();
        ((EditText) nickname.findViewById(R.id.et_input)).setText("阿杰同学");
        nickname.findViewById(R.id.tv_confirm).performClick();

        rows.getChildAt(2).performClick();
        Dialog years = ShadowDialog.getLatestDialog();
        // The picker's child 2 holds the wheel, and child 0's third child is the button tapped to
        // confirm.
        ViewGroup picker = (ViewGroup) ((ViewGroup) years.findViewById(android.R.id.content)).getChildAt(0);
        NumberPicker wheel = (NumberPicker) ((ViewGroup) picker.getChildAt(2)).getChildAt(0);
        // Choosing the maximum year is expected to give an age of 18: the stored birthday is
        // checked as the current year minus 18.
        wheel.setValue(wheel.getMaxValue());
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();

        KiwiOccupationActivity occupation = open(4, KiwiOccupationActivity.class);
        RecyclerView subJobs = occupation.findViewById(R.id.recyclerview_subjob);
        Backend.await(() -> subJobs.getChildCount() == 3);
        // Sub-job index 1 is the occupation that row 4 must then show.
        subJobs.getChildAt(1).performClick();
        handBack(occupation);

        KiwiMonologueActivity monologue = open(6, KiwiMonologueActivity.class);
        // The monologue screen opens pre-filled with the current text; pressing back after the
        // edit is what closes it with the new text.
        assertEquals("周末一起打球", ((EditText) monologue.findViewById(R.id.et_content)).getText().toString());
        ((EditText) monologue.findViewById(R.id.et_content)).setText("周末一起爬山");
        monologue.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        handBack(monologue);

        KiwiTagActivity tags = open(7, KiwiTagActivity.class);
        RecyclerView tagList = tags.findViewById(R.id.recyclerview);
        Backend.await(() -> tagList.getChildCount() == 10);
        tagList.getChildAt(2).performClick();
        tagList.getChildAt(4).performClick();
        tags.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // After taps on tags 2 and 4, back is refused with the limit toast, so more than three
        // tags are selected at that point.
        assertEquals("选中标签不能超过3个", ShadowToast.getTextOfLatestToast());
        // Tapping tag 0 toggles one off, which leaves the three tags expected in row 7 and lets
        // back close the screen.
        tagList.getChildAt(0).performClick();
        tags.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        handBack(tags);

        assertEquals("阿杰同学", row(1));
        assertEquals("产品经理", row(4));
        assertEquals("周末一起爬山", row(6));
        assertEquals("旅行,摄影,电影", row(7));
        // The top-right view saves the profile; success both finishes the editor and shows the
        // toast.
        editor.findViewById(R.id.view_top_right).performClick();
        Backend.await(editor::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        JsonObject stored = server.store.users.get(102);
        assertEquals("阿杰同学", stored.get("nickname").getAsString());
        assertEquals("产品经理", stored.get("occupation").getAsString());
        assertEquals("周末一起爬山", stored.get("monologue").getAsString());
        // Tags are stored as a JSON array under personal_tags.list, in the order that row 7 shows
        // them.
        assertEquals("[\"旅行\",\"摄影\",\"电影\"]", stored.getAsJsonObject("personal_tags").getAsJsonArray("list").toString());
        assertEquals(String.valueOf(LocalDate.now().getYear() - 18), stored.get("birthday").getAsString());
        assertEquals(18, stored.get("age").getAsInt());

        // Back on the Me tab, it shows the new nickname.
        mainScreen.pause().resume();
        TextView nicknameView = main.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_ME).getView()
                .findViewById(k.i.w.i.m.person.R.id.tv_nickname);
        // The tab updates asynchronously after resuming, so the new nickname is waited for rather
        // than asserted at once.
        Backend.await(() -> "阿杰同学".equals(nicknameView.getText().toString()));
    }
}
