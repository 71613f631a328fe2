/*
 * Shows a ThrowBallDialog built from JSON-parsed info over MainActivity, with user 101 signed in.
 * The test checks that the dialog's title and button text come from that info, and that tapping
 * the button closes the dialog and starts WebActivity with the info's client_url.
 */
package com.app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.app.activity.WebActivity;
import com.app.base.R;
import com.app.model.protocol.bean.ThrowBallDialogInfo;
import com.bravatro.assemble.activity.MainActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class ThrowBallDialogTest {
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

    @Test
    public void catchingTheBallOpensItsPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ThrowBallDialogInfo info = new Gson().fromJson("{\"title\":\"阿杰抛出了绣球\",\"content\":\"抢到绣球就能和他语音\","
                + "\"button_text\":\"抢绣球\",\"client_url\":\"url://m/ball?id=7\"}", ThrowBallDialogInfo.class);
        ThrowBallDialog dialog = new ThrowBallDialog(activity, info);
        dialog.show();
        assertEquals("阿杰抛出了绣球", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        TextView button = dialog.findViewById(R.id.tv_confirm);
        assertEquals("抢绣球", button.getText().toString());
        button.performClick();
        assertFalse(dialog.isShowing());
        // Reads the URL extra of the activity the button started.
        assertEquals(server.baseUrl() + "/m/ball?id=7", shadowOf(activity).getNextStartedActivity().getStringExtra(WebActivity.URL));
    }
}
