package k.i.w.i.m.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.RuntimeData;
import com.bravatro.assemble.activity.MainActivity;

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
    private static final String[] LOCATION = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = Backend.start();
        Backend.signIn(server, 101);
        // The device is in the middle of Hangzhou.
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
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

    private static String nickname(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        TextView name = holder == null ? null : holder.itemView.findViewById(R.id.tv_nickname);
        return name == null ? null : name.getText().toString();
    }

    private NearbyFragmentAuth openNearbyTab(MainActivity activity) throws Exception {
        YuanFenTabFragmentAuth home = (YuanFenTabFragmentAuth) activity.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_HOME);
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
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("定位未开启", ((TextView) dialog.findViewById(com.app.base.R.id.tv_title)).getText().toString());
        TextView open = dialog.findViewById(com.app.base.R.id.tv_confirm);
        assertEquals("开启定位", open.getText().toString());

        open.performClick();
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
        Backend.await(() -> nearby.adapter.getItemCount() == 7 && nickname(nearby.recyclerView, 2) != null);
        assertEquals("林夏", nickname(nearby.recyclerView, 0));
        assertEquals("星河", nickname(nearby.recyclerView, 1));
        assertEquals("小鹿", nickname(nearby.recyclerView, 2));
        assertEquals(View.GONE, nearby.findViewById(R.id.ll_location_no_permission).getVisibility());
    }

    @Test
    public void kiwiNearbyPageLoadsOnceLocationIsOn() throws Exception {
        shadowOf(app).grantPermissions(LOCATION);
        RuntimeData.getInstance().updateLocation(new com.app.model.protocol.bean.Location(30.2741, 120.1551));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        YuanFenTabFragmentAuth home = (YuanFenTabFragmentAuth) activity.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_HOME);
        Backend.await(() -> home.tabLayout.getTabCount() == 3);
        home.tabLayout.setCurrentTab(1);
        NearbyFragment nearby = (NearbyFragment) home.tabMenus.get(1).getFragment();
        Backend.await(() -> nearby.recyclerView != null && "林夏".equals(nickname(nearby.recyclerView, 0)));
        assertEquals(View.VISIBLE, nearby.findViewById(R.id.ll_location_no_permission).getVisibility());

        nearby.findViewById(R.id.tv_start_location).performClick();
        assertEquals(View.GONE, nearby.findViewById(R.id.ll_location_no_permission).getVisibility());
        // The home banner comes fifth in the first page.
        Backend.await(() -> nearby.nearbyAdapter.getItemCount() == 8);
        assertEquals(R.layout.layout_banner_view_home, nearby.nearbyAdapter.getItemViewType(4));
    }
}
