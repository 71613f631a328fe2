/*
 * Seeds two medals for user 102 in the backend store, then opens the medal tab through the router
 * with a UserForm for that user. It checks the order and the fading of the list rows. The store is
 * written under its lock before the activity starts, so the screen's first request already finds
 * the medals.
 */
package app.medals;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.form.UserForm;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.api.BaseApi;
import backend.BackendServer;
import k.i.w.i.m.assemble.R;
import k.i.w.i.m.assemble.activity.KiwiMedalTabActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class MedalsTest {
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
     * Builds one medal object in the shape the store holds. The image_url is empty, so only name
     * and is_light vary between medals.
     */
    private static JsonObject medal(String name, boolean lit) {
        JsonObject medal = new JsonObject();
        medal.addProperty("name", name);
        medal.addProperty("image_url", "");
        medal.addProperty("is_light", lit);
        return medal;
    }

    /**
     * Assumes the row at position is bound; for a row not laid out, the holder is null and this
     * throws.
     */
    private static String name(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void usersMedalsShowEarnedFirstAndFadeTheOthers() throws Exception {
        synchronized (server.store) {
            List<JsonObject> medals = new ArrayList<>();
            // The unlit medal is stored first, so the assertions below show that the screen puts
            // lit medals ahead.
            medals.add(medal("新人", false));
            medals.add(medal("人气王", true));
            server.store.medals.put(102, medals);
        }
        UserForm form = new UserForm();
        form.setUserid(102);
        BaseApi.init();
        BaseApi.getInstance().getRouter().toMedalTab(form);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        KiwiMedalTabActivity activity = Robolectric.buildActivity(KiwiMedalTabActivity.class, intent).setup().get();

        RecyclerView list = activity.medalList;
        Backend.await(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("人气王", name(list, 0));
        assertEquals("新人", name(list, 1));
        // The unlit medal's image must sit at alpha 0.3, with a 0.01 tolerance for float rounding.
        assertEquals(0.3f, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_medal).getAlpha(), 0.01f);
    }
}
