/*
 * Checks the topic square, the page of a single topic, and publishing a dynamic into that topic,
 * all against a local backend. setUp signs user 101 in by hand: it maps a session id to the user
 * in the server store, saves that id where the app keeps it, and sets the runtime user. Tests wait
 * for the lists to fill from the backend, follow the intents the pages start, and read the
 * published result back from the store.
 */
package k.i.w.i.m.topic_square;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.CoreActivity;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.TopicSquare;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import k.i.w.i.m.assemble.activity.KiwiCreateDynamicActivity;
import k.i.w.i.m.assemble.activity.KiwiTopicSquareActivity;
import k.i.w.i.m.assemble.activity.KiwiTopicSquareDetailsActivity;
import testing.Backend;
import z.albert.dynamic_auth_f.create.CreateDynamicTest;

@RunWith(RobolectricTestRunner.class)
public class TopicSquareTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // Session "s101" is what the client sends, and the server maps it to user 101.
        server.store.sessions.put("s101", 101);
        SPManager.getInstance().putString("sid", "s101");
        // The app also reads the current user from RuntimeData, so the user is set there to match
        // the session.
        RuntimeData.getInstance().setUser(new Gson().fromJson("{\"id\":101,\"nickname\":\"小雨\"}", User.class));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void squareShowsTheTopicsAndACardOpensItsTopic() throws Exception {
        KiwiTopicSquareActivity activity = Robolectric.buildActivity(KiwiTopicSquareActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The square's backend data holds 2 topics.
        Backend.await(() -> list.getAdapter().getItemCount() == 2);
        // Measuring and laying out the list at 1080 × 2000 makes the layout manager create item
        // views, so findViewByPosition(0) returns the first card.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        View card = list.getLayoutManager().findViewByPosition(0);
        assertEquals("#美食日记", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        // Tapping the first card must open the topic page with a TopicSquare whose id is 1.
        card.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(KiwiTopicSquareDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, ((TopicSquare) next.getSerializableExtra(CoreActivity.PARAM)).getId());
    }

    @Test
    public void topicPageShowsTheTopicsDynamics() throws Exception {
        // The topic page is opened directly with topic 1, the same extra the square puts on its
        // intent.
        TopicSquare topic = new Gson().fromJson("{\"id\":1,\"name\":\"#美食日记\"}", TopicSquare.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KiwiTopicSquareDetailsActivity.class).putExtra(CoreActivity.PARAM, topic);
        KiwiTopicSquareDetailsActivity activity = Robolectric.buildActivity(KiwiTopicSquareDetailsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Loaded means both the single dynamic of topic 1 and its participant count are on the
        // page.
        Backend.await(() -> list.getAdapter().getItemCount() == 1
                && "128人参与中".equals(((TextView) activity.findViewById(R.id.title_person_num)).getText().toString()));

        // its join button publishes a dynamic into the topic
        activity.findViewById(R.id.push_the_topic).performClick();
        Intent publish = shadowOf(activity).getNextStartedActivity();
        KiwiCreateDynamicActivity create = Robolectric.buildActivity(KiwiCreateDynamicActivity.class, publish).setup().get();
        // Publishing reuses the create-dynamic test's helper, which fills in the post with a
        // picture and sends it.
        CreateDynamicTest.publishWithPicture(create);
        Backend.await(create::isFinishing);
        // The stored dynamic must carry the topic id 1 as its talk_id, which shows the join button
        // passed the topic on.
        assertEquals(1, server.store.dynamics.get(0).get("talk_id").getAsInt());
    }
}
