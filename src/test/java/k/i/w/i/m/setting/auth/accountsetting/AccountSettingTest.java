/*
 * Checks the auth account setting screen against a local test backend: its two menu rows, the
 * cache size readout and clearing the cache. open builds the screen and waits until both rows are
 * laid out and the signed-in user's bind-mobile flag equals the expected value, so tests begin
 * with the user data loaded. One test signs in as user 101, who has a bound phone; the other
 * creates a user without one.
 */
package k.i.w.i.m.setting.auth.accountsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.RuntimeData;
import com.app.util.FileUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;
import k.i.w.i.m.assemble.R;
import k.i.w.i.m.assemble.activity.KiwiAccountSettingActivityAuth;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private KiwiAccountSettingActivityAuth open(boolean bound) throws Exception {
        KiwiAccountSettingActivityAuth activity = Robolectric.buildActivity(KiwiAccountSettingActivityAuth.class).setup().get();
        RecyclerView menus = activity.findViewById(R.id.recyclerview);
        // Both conditions must hold, so the screen has its two rows and the runtime user carries
        // the expected flag before a test acts.
        Backend.await(() -> menus.getChildCount() == 2 && RuntimeData.getInstance().getUser().isIs_bind_mobile() == bound);
        return activity;
    }

    @Test
    public void bindingAndClearingTheCache() throws Exception {
        Backend.signIn(server, 101);
        // A 3000-byte file in the image cache gives the readout 2.9KB: 3000 / 1024 is about 2.93,
        // shown to one decimal.
        File image = new File(FileUtil.getImageCachePath(), "cached.0");
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[3000]);
        }
        KiwiAccountSettingActivityAuth activity = open(true);
        RecyclerView menus = activity.findViewById(R.id.recyclerview);
        TextView cacheSize = activity.findViewById(R.id.tv_cache_size);
        assertEquals("2.9KB", cacheSize.getText().toString());

        menus.getChildAt(0).performClick();
        assertEquals(activity.getString(R.string.binded), ShadowToast.getTextOfLatestToast());
        // Waiting 510 ms between the two taps keeps the second from being dropped as a double tap
        // within the 500 ms window.
        Thread.sleep(510);
        menus.getChildAt(1).performClick();
        assertEquals(activity.getString(R.string.wechat_no_installed), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.rl_clear_cache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Clearing runs asynchronously; once the readout shows "0" the file must be gone and the
        // success toast shown.
        Backend.await(() -> "0".equals(cacheSize.getText().toString()));
        assertFalse(image.exists());
        assertEquals(activity.getString(R.string.clear_cache_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountWithoutPhoneOpensTheBinding() throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("nickname", "微信用户");
        // store.add returns the stored user with its new id; the record has only a nickname, and
        // open(false) then confirms that no phone is bound.
        int id = server.store.add(user).get("id").getAsInt();
        Backend.signIn(server, id);
        KiwiAccountSettingActivityAuth activity = open(false);
        RecyclerView menus = activity.findViewById(R.id.recyclerview);
        assertEquals("未绑定", ((TextView) menus.getChildAt(0).findViewById(R.id.tv_sub_title)).getText().toString());

        menus.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("k.i.w.i.m.assemble.activity.KiwiBindMobileActivity", next.getComponent().getClassName());
        // The bound toast must not be the latest one; the binding screen opens instead.
        assertNotEquals(activity.getString(R.string.binded), ShadowToast.getTextOfLatestToast());
    }
}
