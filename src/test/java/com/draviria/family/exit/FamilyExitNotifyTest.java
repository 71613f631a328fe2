/*
 * Robolectric test that a kick shows up in the exit-notice tab of the family apply screen. User 91
 * signs in and opens the apply screen for family 1 through the router. User 97 is then kicked
 * through the family API. Only after that is the second page selected, so its fragment must fetch
 * the notice when it is shown.
 */
package com.draviria.family.exit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

import java.util.concurrent.atomic.AtomicReference;

import app.api.ApiFactory;
import app.api.BaseApi;
import backend.BackendServer;
import k.i.w.i.m.assemble.activity.KiwiFamilyApplyActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class FamilyExitNotifyTest {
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

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void aKickedMemberShowsInTheExitNoticesWhenTheTabIsShown() throws Exception {
        BaseApi.getInstance().getRouter().toFamilyApply("1");
        // The router starts the screen from the application, so the intent is taken from the
        // application's shadow and built into a real activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        KiwiFamilyApplyActivity activity = Robolectric.buildActivity(KiwiFamilyApplyActivity.class, intent).setup().get();

        // The reference carries the callback's answer out to the wait that follows.
        AtomicReference<BaseProtocol> answer = new AtomicReference<>();
        ApiFactory.getFamilyApi().kickMember(1, 97, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol result) {
                answer.set(result);
            }
        });
        Backend.await(() -> answer.get() != null);

        // Page 1 is the exit-notice tab, and its fragment is taken from the adapter only after the
        // page is selected.
        activity.viewPager.setCurrentItem(1);
        FamilyExitNotifyFragment fragment = (FamilyExitNotifyFragment) activity.pagerAdapter.getFragment(1);
        // The fragment's list can be null until its view exists, so it is checked before the count
        // and the first holder are read.
        Backend.await(() -> fragment.recyclerView != null && fragment.recyclerView.getAdapter().getItemCount() == 1
                && fragment.recyclerView.findViewHolderForAdapterPosition(0) != null);
        assertEquals("小鹿", text(fragment.recyclerView, 0, R.id.tv_nickname));
        assertEquals("被踢出家族", text(fragment.recyclerView, 0, R.id.tv_content));
    }
}
