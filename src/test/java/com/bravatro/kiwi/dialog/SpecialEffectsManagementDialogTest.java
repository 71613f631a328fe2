/*
 * Robolectric tests for the special-effects dialog. Each test signs a user in on a fresh backend,
 * opens the dialog over a new MainActivity, and checks that choosing smooth or HD quality and
 * toggling the gift switch are saved in that user's server record. setting() returns an empty
 * string for an absent key, so the waits can compare with equals without a null check.
 */
package com.bravatro.kiwi.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.model.RuntimeData;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.kiwi.R;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class SpecialEffectsManagementDialogTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SpecialEffectsManagementDialog open(int userId) {
        // Sign-in comes before the activity is built, so the dialog loads this user's settings.
        Backend.signIn(server, userId);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SpecialEffectsManagementDialog dialog = new SpecialEffectsManagementDialog(activity);
        dialog.show();
        return dialog;
    }

    private String setting(int userId, String key) {
        return server.store.users.get(userId).has(key) ? server.store.users.get(userId).get(key).getAsString() : "";
    }

    @Test
    public void switchesAndQualityAreSavedForTheUser() throws Exception {
        SpecialEffectsManagementDialog dialog = open(91);
        SwitchButton gift = dialog.findViewById(R.id.gift_svga_status);
        assertTrue(gift.isChecked());
        assertTrue(dialog.findViewById(R.id.tv_hd_mode).isSelected());

        dialog.findViewById(R.id.tv_smooth_mode).performClick();
        // The smooth choice is stored as "dim", and the selected state of the views is also
        // awaited rather than read at once.
        Backend.await(() -> "dim".equals(setting(91, "special_effects_type")));
        Backend.await(() -> dialog.findViewById(R.id.tv_smooth_mode).isSelected());
        assertFalse(dialog.findViewById(R.id.tv_hd_mode).isSelected());

        gift.setChecked(false);
        Backend.await(() -> "0".equals(setting(91, "gift_svga_status")));
        // Turning the switch off stores "0", and the change must also reach the in-memory user in
        // RuntimeData.
        Backend.await(() -> RuntimeData.getInstance().getUser().isGiftSpecialEffectShieldingClose());
        assertFalse(gift.isChecked());
    }

    @Test
    public void aUserWithoutAQualityGetsHd() throws Exception {
        // User 94 has no stored quality, so HD is shown and "vivid" is saved for that user.
        SpecialEffectsManagementDialog dialog = open(94);
        assertTrue(dialog.findViewById(R.id.tv_hd_mode).isSelected());
        Backend.await(() -> "vivid".equals(setting(94, "special_effects_type")));
    }
}
