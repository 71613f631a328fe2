/*
 * Checks the auth-flavour home fragment, YuanFenTabFragmentAuth, as user 101: its tabs, pull to
 * refresh and the dating bind buttons. The flavour property is set in setUp before any activity is
 * built. openHome() builds MainActivity and waits until the fragment has tabs. shows() scans only
 * laid-out rows, addUser() inserts users under the store lock, and bindTypeOnServer() reads 101's
 * bind_type, or null when it is unset. The tests cover the server's three tabs, the fallback to a
 * single tab when the tab request fails, refresh on two pages, and video/audio binding, including
 * the confirm dialog and the call-in-progress case.
 */
package lanvono.yuanfen.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import backend.BackendServer;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class YuanFenTabFragmentAuthTest {
    private BackendServer server;
    private YuanFenTabFragmentAuth home;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, 101);
        // Set before openHome() builds the activity; tearDown clears it again.
        System.setProperty("app.flavour", "auth");
    }

    @After
    public void tearDown() {
        System.clearProperty("app.flavour");
        server.stop();
    }

    private void openHome() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = (YuanFenTabFragmentAuth) activity.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_HOME);
        // Waits only until at least one tab exists, which covers both the full and the fallback
        // case.
        Backend.await(() -> home.tabLayout.getTabCount() > 0);
    }

    private static boolean shows(RecyclerView list, String nickname) {
        // Only attached children are checked, so a user scrolled out of view counts as not shown.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(lanvono.recommend.R.id.tv_nickname);
            if (name != null && nickname.equals(name.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    private void addUser(int id, String nickname, boolean positiveEnergy) {
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("nickname", nickname);
        user.addProperty("age", 20);
        // The tests add users with false for the recommend page and with true for the
        // positive-energy page.
        user.addProperty("positive_energy", positiveEnergy);
        synchronized (server.store) {
            server.store.users.put(id, user);
        }
    }

    private String bindTypeOnServer() {
        synchronized (server.store) {
            JsonObject me = server.store.users.get(101);
            // Null means no bind request has ever reached the server for user 101.
            return me.has("bind_type") ? me.get("bind_type").getAsString() : null;
        }
    }

    @Test
    public void showsTheServersTabsWithTheRecommendPageFirst() throws Exception {
        openHome();
        assertEquals(3, home.tabLayout.getTabCount());
        assertEquals("推荐", home.tabLayout.getTitleView(0).getText().toString());
        assertEquals("附近", home.tabLayout.getTitleView(1).getText().toString());
        assertEquals("正能量", home.tabLayout.getTitleView(2).getText().toString());
        RecyclerView list = home.recommendFragment.recyclerView;
        Backend.await(() -> shows(list, "青禾"));
        // Each page lists only its own users: 小雨 must not be on the recommend page.
        assertFalse(shows(list, "小雨"));
    }

    @Test
    public void failedTabListFallsBackToOneRecommendPage() throws Exception {
        // The tab-list call is overridden to fail with code -1, so the home falls back to a single
        // recommend tab that still loads.
        server.route("UserApi/getUserList", (params, call) -> BackendServer.error(-1, "维护中"));
        openHome();
        assertEquals(1, home.tabLayout.getTabCount());
        assertEquals("推荐", home.tabLayout.getTitleView(0).getText().toString());
        Backend.await(() -> shows(home.recommendFragment.recyclerView, "青禾"));
    }

    @Test
    public void pullToRefreshReloadsTheRecommendPage() throws Exception {
        openHome();
        RecyclerView list = home.recommendFragment.recyclerView;
        Backend.await(() -> shows(list, "青禾"));
        addUser(116, "新来的", false);
        // User 116 is added before the refresh, so it can only appear if the refresh reloads the
        // page; the refresh must also have ended.
        home.refreshLayout.autoRefresh();
        Backend.await(() -> shows(list, "新来的"));
        assertFalse(home.refreshLayout.isRefreshing());
    }

    @Test
    public void pullToRefreshReloadsThePositiveEnergyPage() throws Exception {
        openHome();
        // Tab 2 is the positive-energy page, and the refresh must reload that page instead of the
        // recommend one.
        home.tabLayout.setCurrentTab(2);
        Backend.await(() -> shows(home.positiveEnergyFragment.recyclerView, "若水"));
        addUser(116, "新来的", true);
        home.refreshLayout.autoRefresh();
        Backend.await(() -> shows(home.positiveEnergyFragment.recyclerView, "新来的"));
        assertFalse(home.refreshLayout.isRefreshing());
    }

    @Test
    public void datingButtonsBindTheTypeAndAskBeforeSwitching() throws Exception {
        // Camera and microphone are granted before any bind button is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        openHome();
        home.findViewById(R.id.iv_video_bind_data).performClick();
        Backend.await(() -> "video".equals(bindTypeOnServer()));

        // A real 600 ms pause, followed by an await, passes between the video bind and the audio
        // tap.
        Thread.sleep(600);
        Backend.await(() -> true);
        home.findViewById(R.id.iv_audio_bind_data).performClick();
        // With video already bound, the audio tap only asks for confirmation; bind_type stays
        // video until the dialog is confirmed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(com.app.base.R.id.tv_content);
        assertEquals("确定停止视频相亲并进入语音相亲吗？", content.getText().toString());
        assertEquals("video", bindTypeOnServer());
        dialog.findViewById(com.app.base.R.id.tv_confirm).performClick();
        Backend.await(() -> "audio".equals(bindTypeOnServer()));
    }

    @Test
    public void datingTypeStaysDuringACall() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // The audio mode is put in communication, as during a call; the video tap must then leave
        // bind_type unset.
        audio.setMode(AudioManager.MODE_IN_COMMUNICATION);
        openHome();
        home.findViewById(R.id.iv_video_bind_data).performClick();
        Backend.await(() -> true);
        // The pause and second await give any bind request time to arrive before the null check.
        Thread.sleep(200);
        Backend.await(() -> true);
        assertNull(bindTypeOnServer());
    }
}
