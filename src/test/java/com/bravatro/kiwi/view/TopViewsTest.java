/*
 * Robolectric tests for two top-of-screen views built over MainActivity with user 101 signed in.
 * The unread banner passes each count it is given to its callback. When tapped, it detaches itself
 * and starts MainActivity, and the test builds that activity to check that the messages tab is
 * selected. The tip view shows a notice's nickname and content and opens the sender's chat when
 * tapped. With the normal layout, a tip that is left alone hides itself after SHOW_MILLIS.
 */
package com.bravatro.kiwi.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.activity.CoreActivity;
import com.app.model.form.UserForm;
import com.app.model.protocol.bean.Notify;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.kiwi.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class TopViewsTest {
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

    @Test
    public void bannerShowsTheUnreadCountAndLeadsToTheMessagesTab() {
        List<Integer> counts = new ArrayList<>();
        TopMessageRemindView banner = new TopMessageRemindView(activity);
        // The layout comes from the k.i.w.i.m.assemble resources and is inflated into the view
        // before any of its children are looked up.
        banner.inflateLayout(k.i.w.i.m.assemble.R.layout.layout_chat_message_top_remind, activity);
        banner.setCallBack(counts::add);
        banner.setCount(5);
        banner.updateCount(7);
        assertEquals("你有7条未读消息", ((TextView) banner.findViewById(R.id.tv_remind_count)).getText().toString());
        // Both setCount and updateCount reach the callback in order, while the text shows only the
        // latest count, 7.
        assertEquals(List.of(5, 7), counts);

        banner.performClick();
        assertNull(banner.getParent());
        // The intent the banner started is replayed into a new MainActivity to see which tab it
        // selects.
        Intent main = shadowOf(activity).getNextStartedActivity();
        MainActivity messages = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ViewGroup tabs = messages.findViewById(k.i.w.i.m.assemble.R.id.ll_tabs);
        assertTrue(tabs.getChildAt(MainActivity.TAB_MESSAGE).isSelected());
    }

    @Test
    public void tipShowsTheMessageForAFewSecondsAndOpensItsChat() {
        Notify notify = new Gson().fromJson("{\"user_id\":102,\"nickname\":\"阿杰\",\"content\":\"晚上好\"}", Notify.class);
        TopTipView tip = new TopTipView(activity);
        tip.inflateLayout(k.i.w.i.m.assemble.R.layout.layout_chat_top_tip, activity);
        tip.showNotify(notify);
        assertTrue(tip.isShowingTip());
        assertEquals("阿杰", ((TextView) tip.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("晚上好", ((TextView) tip.findViewById(R.id.tv_content)).getText().toString());
        tip.performClick();
        // The started chat receives a UserForm under CoreActivity.PARAM whose userid is the
        // notice's user_id, 102.
        assertEquals(102, ((UserForm) shadowOf(activity).getNextStartedActivity().getSerializableExtra(CoreActivity.PARAM)).userid);
        assertFalse(tip.isShowingTip());

        // A second tip with the normal layout is not tapped, so only its timer can hide and detach
        // it.
        TopTipView next = new TopTipView(activity);
        next.inflateLayout(k.i.w.i.m.assemble.R.layout.layout_chat_top_tip_normal_one, activity);
        next.showNotify(notify);
        // Idling exactly SHOW_MILLIS is enough for the hide to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TopTipView.SHOW_MILLIS));
        assertFalse(next.isShowingTip());
        assertNull(next.getParent());
    }
}
