/*
 * Robolectric test of a patriarch handling join applications. apply() signs in each applicant,
 * sends a request to join family 1 and asserts that it succeeded, which leaves three pending
 * applications. The patriarch, user 91, then opens the apply screen, ignores one picked row, and
 * agrees to the rest with select-all. After each step the server store is read to confirm the
 * members' family ids.
 */
package com.draviria.family.joinapply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.draviria.family.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import app.api.ApiFactory;
import app.api.BaseApi;
import backend.BackendServer;
import k.i.w.i.m.assemble.activity.KiwiFamilyApplyActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class FamilyApplyTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void apply(int userId) throws Exception {
        Backend.signIn(server, userId);
        // The reference carries the answer out of the callback so the wait can see it and the
        // success check can read it.
        AtomicReference<BaseProtocol> answer = new AtomicReference<>();
        ApiFactory.getFamilyApi().applyToFamily(1, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol result) {
                answer.set(result);
            }
        });
        Backend.await(() -> answer.get() != null);
        assertTrue(answer.get().isSuccess());
    }

    private static String nickname(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_nickname)).getText().toString();
    }

    @Test
    public void thePatriarchAgreesToTheSelectedApplicationsAndIgnoresAnother() throws Exception {
        // User 96 applies last and is expected in row 0: after that row is ignored, its family_id
        // is 0.
        apply(92);
        apply(93);
        apply(96);
        Backend.signIn(server, 91);
        BaseApi.getInstance().getRouter().toFamilyApply("1");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        KiwiFamilyApplyActivity activity = Robolectric.buildActivity(KiwiFamilyApplyActivity.class, intent).setup().get();
        FamilyApplyListFragment fragment = (FamilyApplyListFragment) activity.pagerAdapter.getFragment(0);
        Backend.await(() -> fragment.recyclerView != null && fragment.recyclerView.getAdapter().getItemCount() == 3
                && fragment.recyclerView.findViewHolderForAdapterPosition(2) != null);
        RecyclerView list = fragment.recyclerView;
        assertEquals("阿木", nickname(list, 0));
        assertEquals("周扬", nickname(list, 2));

        // Ignoring the one picked.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A tap on a row picks it, and the ignore button acts on the picked row, leaving two rows.
        fragment.ignoreButton.performClick();
        Backend.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("已忽略", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.store.intOf(96, "family_id"));

        // Agreeing to all.
        fragment.selectAllLayout.performClick();
        assertTrue(fragment.selectAllIcon.isSelected());
        // Select-all marks both remaining rows. Agreeing empties the list, shows the empty text,
        // clears the select-all icon, and sets family_id 1 for users 92 and 93.
        fragment.agreeButton.performClick();
        Backend.await(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, fragment.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(false, fragment.selectAllIcon.isSelected());
        assertEquals(1, server.store.intOf(92, "family_id"));
        assertEquals(1, server.store.intOf(93, "family_id"));
    }
}
