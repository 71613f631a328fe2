/*
 * Tests the family screens (detail, join condition, create and blacklist) against a BackendServer
 * started before each test and stopped after it. Between steps the test switches the signed-in
 * user with Backend.signIn, so the same family is seen from different roles. The open helper
 * builds a screen with its PARAM extra, choosing the String or Serializable putExtra overload by
 * the argument's runtime type. Each test acts through the screen's widgets and then checks both
 * what the screen shows and what the server's store holds.
 */
package k.i.w.i.m.assemble.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.CoreActivity;
import com.app.model.protocol.bean.Family;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;

import backend.BackendServer;
import k.i.w.i.m.assemble.R;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class FamilyScreensTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A String goes in as a string extra; any other non-null value must be Serializable or the
     * cast throws ClassCastException. Null adds no PARAM extra at all, which is how the create
     * screen is opened.
     */
    private static <T extends Activity> T open(Class<T> page, Object param) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page);
        // The String check must come first because String is also Serializable; this order selects
        // putExtra(String, String), so screens reading a string extra find one.
        if (param instanceof String) {
            intent.putExtra(CoreActivity.PARAM, (String) param);
        } else if (param != null) {
            intent.putExtra(CoreActivity.PARAM, (Serializable) param);
        }
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private static String text(View view) {
        // The cast throws ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }

    @Test
    public void aVisitorSeesTheFamilyAndApplies() throws Exception {
        // User 93 is a visitor to family 2, so the join button carries the apply label and a tap
        // sends an application instead of joining.
        Backend.signIn(server, 93);
        KiwiFamilyDetailActivity detail = open(KiwiFamilyDetailActivity.class, "2");
        Backend.await(() -> detail.nameText.length() > 0);
        assertEquals("晚风家族", text(detail.nameText));
        assertEquals("晚风轻轻吹", text(detail.noticeText));
        assertEquals("3人", text(detail.countText));
        assertEquals("申请加入", text(detail.joinText));
        assertTrue("the back arrow shows", ((ImageView) detail.findViewById(R.id.iv_top_left)).getDrawable() != null);
        detail.joinText.performClick();
        Backend.await(() -> "申请已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The application is expected as the first notice in the store, with type "apply".
        assertEquals("apply", server.store.familyNotices.get(0).get("type").getAsString());
    }

    /** The patriarch opens the family to all: a visitor then joins at once; a blacklisted one never. */
    @Test
    public void theJoinConditionSavedLetsAVisitorJoinAtOnceButNotABlacklistedOne() throws Exception {
        Backend.signIn(server, 91);
        // The screen gets a Family holding only id 1, parsed by Gson. The test waits until
        // rb_join_apply shows checked before switching, so the change lands after the screen has
        // set its initial choice.
        KiwiFamilyJoinConditionActivity condition = open(KiwiFamilyJoinConditionActivity.class, new Gson().fromJson("{\"id\":1}", Family.class));
        Backend.await(() -> condition.conditionGroup.getCheckedRadioButtonId() == R.id.rb_join_apply);
        condition.conditionGroup.check(R.id.rb_join_free);
        condition.findViewById(R.id.tv_commit).performClick();
        Backend.await(condition::isFinishing);
        // Choosing rb_join_free is expected to save join_condition 0 in the store and to return a
        // Family with the same 0 in the result intent.
        assertEquals(0, server.store.families.get(1).get("join_condition").getAsInt());
        Family result = (Family) shadowOf(condition).getResultIntent().getSerializableExtra(CoreActivity.PARAM);
        assertEquals(0, result.getJoin_condition());

        // As visitor 93, family 1 now shows the join label. The join takes effect at once: the
        // button goes GONE, the count reads "5人", and the store gives user 93 family_id 1.
        Backend.signIn(server, 93);
        KiwiFamilyDetailActivity detail = open(KiwiFamilyDetailActivity.class, "1");
        Backend.await(() -> "加入家族".equals(text(detail.joinText)));
        detail.joinText.performClick();
        Backend.await(() -> detail.joinText.getVisibility() == View.GONE);
        assertEquals("5人", text(detail.countText));
        assertEquals(1, server.store.users.get(93).get("family_id").getAsInt());

        // User 98 still sees the join button, but the tap only brings the blacklisted toast, and
        // no family_id is written.
        Backend.signIn(server, 98);
        KiwiFamilyDetailActivity refused = open(KiwiFamilyDetailActivity.class, "1");
        Backend.await(() -> refused.joinText.getVisibility() == View.VISIBLE);
        refused.joinText.performClick();
        Backend.await(() -> "你已被该家族拉黑".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.store.users.get(98).has("family_id"));
    }

    @Test
    public void aFamilyIsCreatedWithItsNoticeAndOpens() throws Exception {
        Backend.signIn(server, 93);
        // Opened with null, so no PARAM extra is set. The empty-name toast is asserted without
        // await, so the name check must happen before any request.
        KiwiCreateFamilyActivity create = open(KiwiCreateFamilyActivity.class, null);
        create.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入家族昵称", ShadowToast.getTextOfLatestToast());
        create.nameEdit.setText("月光家族");
        create.noticeEdit.setText("每晚九点语音房见");
        create.findViewById(R.id.tv_commit).performClick();
        Backend.await(create::isFinishing);
        // The new family is expected under id 4 in the store. The same id comes back as the string
        // "4" in the result intent and as the PARAM of the detail screen started next.
        JsonObject family = server.store.families.get(4);
        assertEquals("月光家族", family.get("name").getAsString());
        assertEquals("每晚九点语音房见", family.get("descriptions").getAsString());
        assertEquals(93, family.get("patriarch_id").getAsInt());
        assertEquals("4", shadowOf(create).getResultIntent().getStringExtra(CoreActivity.PARAM));
        // The next activity is read from the application's shadow, where the test expects the
        // detail screen's start to be recorded.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KiwiFamilyDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra(CoreActivity.PARAM));
    }

    @Test
    public void thePatriarchRemovesAUserFromTheBlacklistAMemberMayNot() throws Exception {
        // Member 97 is refused the blacklist: a permission toast appears and the adapter stays
        // empty.
        Backend.signIn(server, 97);
        KiwiFamilyBlackActivity refused = open(KiwiFamilyBlackActivity.class, "1");
        Backend.await(() -> "没有权限".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, refused.adapter.getItemCount());

        Backend.signIn(server, 91);
        KiwiFamilyBlackActivity black = open(KiwiFamilyBlackActivity.class, "1");
        // The test waits until row 0 has a view holder before reading its text and tapping its
        // operation button.
        Backend.await(() -> black.recyclerView.findViewHolderForAdapterPosition(0) != null);
        View row = black.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("大海", text(row.findViewById(R.id.tv_name)));
        row.findViewById(R.id.tv_operation).performClick();
        // Removing the only blacklisted user must empty the adapter, show tv_empty and leave the
        // store's blacklist array empty.
        Backend.await(() -> black.adapter.getItemCount() == 0);
        assertEquals(View.VISIBLE, black.findViewById(R.id.tv_empty).getVisibility());
        assertTrue(server.store.families.get(1).getAsJsonArray("blacklist").isEmpty());
    }
}
