/*
 * Robolectric tests of the nearby user list in both app flavours, "auth" and the default one.
 * setUp starts the backend, signs in user 101, and enables a GPS provider whose last known fix is
 * central Hangzhou. The tests grant the location permissions, or have the UI request them and feed
 * the result back through onRequestPermissionsResult. They reach the nearby tab through the home
 * fragment's tab layout, then wait for cards and check their nicknames in order. The auth tests
 * use openNearbyTab and the fragment's nearbyFragment field. The default-flavour tests use
 * openKiwiNearbyTab, which also stores the built MainActivity in the activity field for later
 * permission results and start checks.
 */
package k.i.w.i.m.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.CoreActivity;
import com.app.model.RuntimeData;
import com.app.model.form.UserForm;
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
import lanvono.yuanfen.auth.YuanFenTabFragmentAuth;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class NearbyListTest {
    /**
     * Fine location comes first because the permission-request test checks requestedPermissions[0]
     * against this entry.
     */
    private static final String[] LOCATION = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    private BackendServer server;
    private Application app;
    /**
     * Set only by openKiwiNearbyTab; the auth tests keep their own local MainActivity instead.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = Backend.start();
        Backend.signIn(server, 101);
        // The device is in the middle of Hangzhou.
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // These coordinates are the values later read back from RuntimeData.getLocation, to a
        // tolerance of 1e-6.
        here.setLatitude(30.2741);
        here.setLongitude(120.1551);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @After
    public void tearDown() {
        System.clearProperty("app.flavour");
        server.stop();
    }

    /**
     * Returns null while the row is not laid out or lacks tv_nickname, so Backend.await can poll
     * it without throwing.
     */
    private static String nickname(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        TextView name = holder == null ? null : holder.itemView.findViewById(R.id.tv_nickname);
        return name == null ? null : name.getText().toString();
    }

    private NearbyFragmentAuth openNearbyTab(MainActivity activity) throws Exception {
        YuanFenTabFragmentAuth home = (YuanFenTabFragmentAuth) activity.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_HOME);
        // The home fragment is expected to show three tabs once loaded. Index 1 is the nearby
        // page, whose list exists only after the tab switch has built it.
        Backend.await(() -> home.tabLayout.getTabCount() == 3);
        home.tabLayout.setCurrentTab(1);
        Backend.await(() -> home.nearbyFragment.recyclerView != null);
        return home.nearbyFragment;
    }

    @Test
    public void withoutLocationPermissionTheDialogAsksForIt() throws Exception {
        System.setProperty("app.flavour", "auth");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NearbyFragmentAuth nearby = openNearbyTab(activity);
        // With no permission granted, opening the auth nearby page shows the "定位未开启" dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("定位未开启", ((TextView) dialog.findViewById(com.app.base.R.id.tv_title)).getText().toString());
        TextView open = dialog.findViewById(com.app.base.R.id.tv_confirm);
        assertEquals("开启定位", open.getText().toString());

        open.performClick();
        // The confirm button asks for location permission. The grant is then applied to the shadow
        // application and delivered by hand, since Robolectric does not answer permission requests
        // on its own.
        assertEquals(LOCATION[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(LOCATION);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, LOCATION,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Backend.await(() -> "林夏".equals(nickname(nearby.recyclerView, 0)));
    }

    @Test
    public void withPermissionTheUsersNearTheDeviceComeNearestFirst() throws Exception {
        System.setProperty("app.flavour", "auth");
        shadowOf(app).grantPermissions(LOCATION);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NearbyFragmentAuth nearby = openNearbyTab(activity);
        // The test waits for seven items and for the third card to be laid out before reading the
        // first three nicknames.
        Backend.await(() -> nearby.adapter.getItemCount() == 7 && nickname(nearby.recyclerView, 2) != null);
        assertEquals("林夏", nickname(nearby.recyclerView, 0));
        assertEquals("星河", nickname(nearby.recyclerView, 1));
        assertEquals("小鹿", nickname(nearby.recyclerView, 2));
        assertEquals(View.GONE, nearby.findViewById(R.id.ll_location_no_permission).getVisibility());
    }

    /** The Kiwi home's nearby page (the Kiwi flavour is the default). */
    private NearbyFragment openKiwiNearbyTab() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        YuanFenTabFragmentAuth home = (YuanFenTabFragmentAuth) activity.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_HOME);
        Backend.await(() -> home.tabLayout.getTabCount() == 3);
        home.tabLayout.setCurrentTab(1);
        // The default flavour's nearby page is reached through tabMenus entry 1, not through the
        // nearbyFragment field the auth flavour uses.
        NearbyFragment nearby = (NearbyFragment) home.tabMenus.get(1).getFragment();
        Backend.await(() -> nearby.recyclerView != null);
        return nearby;
    }

    @Test
    public void kiwiNearbyPageReadsTheLocationOnceAllowed() throws Exception {
        NearbyFragment nearby = openKiwiNearbyTab();
        // Without the permission, the default flavour shows an inline no-permission panel rather
        // than a dialog, and tv_start_location inside it asks for the permission.
        assertEquals(View.VISIBLE, nearby.findViewById(R.id.ll_location_no_permission).getVisibility());

        nearby.findViewById(R.id.tv_start_location).performClick();
        shadowOf(app).grantPermissions(LOCATION);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, LOCATION,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The panel hides and RuntimeData takes the device fix as soon as the permission result is
        // delivered, before any wait.
        assertEquals(View.GONE, nearby.findViewById(R.id.ll_location_no_permission).getVisibility());
        assertEquals(30.2741, RuntimeData.getInstance().getLocation().getLatitude(), 1e-6);
        Backend.await(() -> "林夏".equals(nickname(nearby.recyclerView, 0)));
    }

    @Test
    public void kiwiNearbyPageWithLocationAllowedListsTheUsersNearestFirst() throws Exception {
        shadowOf(app).grantPermissions(LOCATION);
        NearbyFragment nearby = openKiwiNearbyTab();
        // The default flavour's first page holds eight items, where the auth flavour's held seven.
        Backend.await(() -> nearby.nearbyAdapter.getItemCount() == 8);
        assertEquals(120.1551, RuntimeData.getInstance().getLocation().getLongitude(), 1e-6);
        assertEquals(View.GONE, nearby.findViewById(R.id.ll_location_no_permission).getVisibility());
        Backend.await(() -> nickname(nearby.recyclerView, 2) != null);
        assertEquals("林夏", nickname(nearby.recyclerView, 0));
        assertEquals("星河", nickname(nearby.recyclerView, 1));
        assertEquals("小鹿", nickname(nearby.recyclerView, 2));

        // A pull reloads the list: a user who came nearer than the others is listed first.
        JsonObject user = new JsonObject();
        // The new user sits 0.0001 degrees north and east of the device fix, nearer than any user
        // listed so far, so after the reload they are expected at position 0.
        user.addProperty("id", 116);
        user.addProperty("nickname", "新来的");
        user.addProperty("latitude", 30.2742);
        user.addProperty("longitude", 120.1552);
        // The insert holds the store's lock, so it does not interleave with other code that
        // synchronizes on the same object.
        synchronized (server.store) {
            server.store.users.put(116, user);
        }
        ((YuanFenTabFragmentAuth) nearby.parentFragment).refreshLayout.autoRefresh();
        Backend.await(() -> "新来的".equals(nickname(nearby.recyclerView, 0)));

        // The home banner comes fifth in the first page, laid out among the cards.
        nearby.recyclerView.scrollToPosition(5);
        Backend.await(() -> nearby.recyclerView.findViewHolderForAdapterPosition(4) != null);
        assertTrue(nearby.recyclerView.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.banner).isShown());
    }

    @Test
    public void kiwiNearbyCardOpensTheUsersProfile() throws Exception {
        shadowOf(app).grantPermissions(LOCATION);
        NearbyFragment nearby = openKiwiNearbyTab();
        Backend.await(() -> "星河".equals(nickname(nearby.recyclerView, 1)));
        // The second card belongs to "星河". Its click starts the profile screen with a UserForm
        // extra under CoreActivity.PARAM whose userid is 110.
        nearby.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("k.i.w.i.m.assemble.activity.KiwiUserDetailActivity", next.getComponent().getClassName());
        assertEquals(110, ((UserForm) next.getSerializableExtra(CoreActivity.PARAM)).getUserid());
    }
}
