/*
 * Walks the common-words flow: open the list from the main screen, add a phrase, see it listed,
 * pick it, and delete it. The test registers itself on the default EventBus in setUp and
 * unregisters in tearDown. It collects every Integer posted in between, so it can check what
 * picking a phrase sends. The backend store's commonWords is checked after both the add and the
 * delete.
 */
package k.i.w.i.m.addcommonwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.FastWord;
import com.bravatro.assemble.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.api.BaseApi;
import backend.BackendServer;
import k.i.w.i.m.assemble.R;
import k.i.w.i.m.assemble.activity.KiwiAddCommonWordsActivity;
import k.i.w.i.m.assemble.activity.KiwiCommondWordsActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class AddCommonWordsTest {
    private BackendServer server;
    /**
     * Integer events received while this test is registered, in arrival order.
     */
    private final List<Integer> events = new ArrayList<>();

    /**
     * Subscribing by the Integer type means every Integer posted to the default bus during the
     * test lands here.
     */
    @Subscribe
    public void onEvent(Integer event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, 101);
        // Unregistering in tearDown keeps later tests from delivering events into this finished
        // instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Test
    public void addsListsSendsAndDeletesCommonWords() throws Exception {
        // The main screen is built first so the router has a started activity to launch from; the
        // words list comes from its next started intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaseApi.getInstance().getRouter().openCommonWords();
        ActivityController<KiwiCommondWordsActivity> words = Robolectric.buildActivity(KiwiCommondWordsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        RecyclerView list = words.get().findViewById(R.id.recyclerview);
        // The empty view being shown marks the first, empty load as done.
        Backend.await(() -> words.get().findViewById(R.id.tv_empty).isShown());

        words.get().findViewById(R.id.view_top_right).performClick();
        Intent addIntent = shadowOf(words.get()).getNextStartedActivity();
        KiwiAddCommonWordsActivity add = Robolectric.buildActivity(KiwiAddCommonWordsActivity.class, addIntent).setup().get();
        EditText input = add.findViewById(R.id.et_commondwords);
        // Input of spaces only is refused at once with the empty-content toast, so no await is
        // needed before the assertion.
        input.setText("   ");
        add.findViewById(R.id.view_top_right).performClick();
        assertEquals("常用语不能为空", ShadowToast.getTextOfLatestToast());
        input.setText("晚上一起吃饭吗");
        // The counter shows the seven characters typed against a limit of fifty.
        assertEquals("7/50", ((TextView) add.findViewById(R.id.tv_count)).getText().toString());
        add.findViewById(R.id.view_top_right).performClick();
        Backend.await(add::isFinishing);
        assertEquals(1, server.store.commonWords.size());

        // The list is expected to reload on resume, so pausing and resuming the screen brings in
        // the phrase just saved.
        words.pause().resume();
        Backend.await(() -> list.getChildCount() == 1);
        assertEquals("晚上一起吃饭吗", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        // Picking a row posts 59 on the bus, stores the phrase as temp data under the adapter key,
        // and finishes the list screen.
        list.getChildAt(0).performClick();
        assertEquals(Integer.valueOf(59), events.get(0));
        assertEquals("晚上一起吃饭吗", ((FastWord) BaseApi.getInstance().getTempData("KIWI_COMMON_WORDS_ADAPTER", true)).getContent());
        assertTrue(words.get().isFinishing());

        // Delete still works on the finishing screen; both the store and the list end up empty.
        list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        Backend.await(() -> server.store.commonWords.isEmpty() && list.getChildCount() == 0);
    }
}
