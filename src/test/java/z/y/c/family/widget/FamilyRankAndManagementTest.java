/*
 * Opens the family rank and family management screens as user 91 through the app router, building
 * each activity from the Intent the router started. The rank test waits for three families, checks
 * the first row's rank and name and the third row's name, and taps the first to open its detail.
 * The management test checks the screen's title and family name, and that each of three entries
 * starts its screen with the right parameter.
 */
package z.y.c.family.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.CoreActivity;
import com.app.model.protocol.bean.Family;
import com.draviria.family.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.api.BaseApi;
import backend.BackendServer;
import k.i.w.i.m.assemble.activity.KiwiFamilyApplyActivity;
import k.i.w.i.m.assemble.activity.KiwiFamilyMembersActivity;
import k.i.w.i.m.assemble.activity.KiwiFamilyUpdateActivity;
import k.i.w.i.m.assemble.activity.KiwiManagementFamilyActivity;
import k.i.w.i.m.assemble.activity.RankForFamilyActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class FamilyRankAndManagementTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, 91);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Takes the next Intent started on the application, which is where the router's start lands;
     * each call removes it from the queue.
     */
    private static Intent routed() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theRankListsFamiliesByActivityAndOpensOne() throws Exception {
        BaseApi.getInstance().getRouter().openRank();
        RankForFamilyActivity activity = Robolectric.buildActivity(RankForFamilyActivity.class, routed()).setup().get();
        assertEquals("家族榜", ((TextView) activity.findViewById(R.id.txt_top_center)).getText().toString());
        RecyclerView list = activity.rankForFamilyWidget.recyclerView;
        // findViewHolderForAdapterPosition gives null for rows not yet bound, so the wait also
        // needs the third row bound before rows are read.
        Backend.await(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(2) != null);
        assertEquals("1", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_rank)).getText().toString());
        assertEquals("晚风家族", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("山海家族", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_name)).getText().toString());

        // The first family in the list is sent to the detail screen by its id as a string, "2"
        // here.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("k.i.w.i.m.assemble.activity.KiwiFamilyDetailActivity", detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra(CoreActivity.PARAM));
    }

    @Test
    public void theManagementLeadsToTheFamilyScreens() throws Exception {
        // patriarch is true in the Family given to the router.
        BaseApi.getInstance().getRouter().toManagementFamily(new Gson().fromJson("{\"id\":1,\"name\":\"星河家族\",\"patriarch\":true}", Family.class));
        KiwiManagementFamilyActivity activity = Robolectric.buildActivity(KiwiManagementFamilyActivity.class, routed()).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals("管理家族", ((TextView) activity.findViewById(R.id.txt_top_center)).getText().toString());
        assertEquals("星河家族", ((TextView) activity.findViewById(R.id.tv_family_name)).getText().toString());

        activity.findViewById(R.id.tv_update_name).performClick();
        // Each click is checked against its own started Intent, since getNextStartedActivity
        // removes it and the next click queues a new one.
        Intent update = shadow.getNextStartedActivity();
        assertEquals(KiwiFamilyUpdateActivity.class.getName(), update.getComponent().getClassName());
        // Renaming sends the whole Family with update_type set to "update_name".
        assertEquals("update_name", ((Family) update.getSerializableExtra(CoreActivity.PARAM)).getUpdate_type());

        activity.findViewById(R.id.tv_transfer).performClick();
        Intent transfer = shadow.getNextStartedActivity();
        assertEquals(KiwiFamilyMembersActivity.class.getName(), transfer.getComponent().getClassName());
        // Transfer opens the member list with the Family's action set to "transfer".
        assertEquals("transfer", ((Family) transfer.getSerializableExtra(CoreActivity.PARAM)).getAction());

        activity.findViewById(R.id.tv_applies).performClick();
        Intent applies = shadow.getNextStartedActivity();
        assertEquals(KiwiFamilyApplyActivity.class.getName(), applies.getComponent().getClassName());
        // Unlike the two entries before it, applies passes only the family id, as the string "1".
        assertEquals("1", applies.getStringExtra(CoreActivity.PARAM));
    }
}
