package app.userfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.dialog.ConfirmDialog;
import com.bravatro.assemble.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import lanvono.recommend.RecommendFragmentKiwi;
import lanvono.yuanfen.auth.YuanFenTabFragmentAuth;
import lanvono.yuanfen.R;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class FilterConditionDialogTest {
    private BackendServer server;
    private RecommendFragmentKiwi page;
    private String chosen;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, 101);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        YuanFenTabFragmentAuth home = (YuanFenTabFragmentAuth) activity.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_HOME);
        Backend.await(() -> home.tabMenus != null && home.tabMenus.get(0).getFragment().getView() != null);
        page = (RecommendFragmentKiwi) home.tabMenus.get(0).getFragment();
        Backend.await(() -> page.adapter.getItemCount() == 10);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The dialog as a list page opens it: a choice the server took reloads the page. */
    private FilterConditionDialog open() throws Exception {
        FilterConditionDialog dialog = new FilterConditionDialog(page.getActivity(), new ConfirmDialog.TextInputCallback() {
            @Override
            public void onConfirm(String tag, String text) {
                chosen = text;
                page.reloadData();
            }
        });
        dialog.show();
        Backend.await(() -> option(dialog, 3) != null);
        return dialog;
    }

    private static View option(FilterConditionDialog dialog, int position) {
        RecyclerView group = dialog.recyclerView.getChildAt(0) == null ? null : dialog.recyclerView.getChildAt(0).findViewById(R.id.recyclerView);
        return group == null ? null : group.getChildAt(position);
    }

    private static boolean selected(View option) {
        return shadowOf(((ImageView) option.findViewById(R.id.iv_bg)).getDrawable()).getCreatedFromResId() == R.mipmap.icon_select_btn_bg;
    }

    private String filterOnServer() {
        synchronized (server.store) {
            return server.store.users.get(101).get("user_filter_age").getAsString();
        }
    }

    @Test
    public void chosenAgeIsSavedAndTheListReloadsWithIt() throws Exception {
        FilterConditionDialog dialog = open();
        assertEquals("18-25岁", ((TextView) option(dialog, 1).findViewById(R.id.tv_content)).getText().toString());
        assertEquals(true, selected(option(dialog, 0)));

        option(dialog, 1).performClick();
        Backend.await(() -> selected(option(dialog, 1)));
        assertFalse(selected(option(dialog, 0)));
        dialog.findViewById(R.id.tv_confirm).performClick();
        Backend.await(() -> "18-25".equals(chosen));
        assertEquals("18-25", filterOnServer());
        assertFalse(dialog.isShowing());
        Backend.await(() -> "小鹿".equals(page.presenter.getUser(0).getNickname()));
        assertEquals(Math.min(10, usersAged(18, 25)), page.adapter.getItemCount());
    }

    @Test
    public void dialogStartsFromTheSavedChoice() throws Exception {
        synchronized (server.store) {
            server.store.users.get(101).addProperty("user_filter_age", "26-35");
        }
        FilterConditionDialog dialog = open();
        assertEquals(true, selected(option(dialog, 2)));
        assertFalse(selected(option(dialog, 0)));
        dialog.findViewById(R.id.tv_confirm).performClick();
        Backend.await(() -> "26-35".equals(chosen));
        Backend.await(() -> "明远".equals(page.presenter.getUser(0).getNickname()));
        assertEquals(Math.min(10, usersAged(26, 35)), page.adapter.getItemCount());
    }

    /** The other users of the backend whose age is in the range (a page shows 10 at most). */
    private int usersAged(int from, int to) {
        synchronized (server.store) {
            int count = 0;
            for (com.google.gson.JsonObject user : server.store.users.values()) {
                int age = user.has("age") ? user.get("age").getAsInt() : -1;
                if (user.get("id").getAsInt() != 101 && age >= from && age <= to) {
                    count++;
                }
            }
            return count;
        }
    }
}
