/*
 * Robolectric tests for two reminder dialogs shown over a fully set-up MainActivity. One dialog
 * hands itself to its listener and closes when its OK view is tapped. The other stays open on the
 * back key and closes only through its close view.
 */
package com.bravatro.kiwi.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.kiwi.R;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemindDialogsTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        // The user is put into RuntimeData before the activity is built, so MainActivity starts
        // with a user whose id 101 is parsed by Gson.
        RuntimeData.getInstance().setUser(new Gson().fromJson("{\"id\":101}", User.class));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void avatarTipConfirmsAndCloses() {
        AvatarTipDialogAuth dialog = new AvatarTipDialogAuth(activity);
        // A one-slot array lets the lambda record the dialog it is given, since a lambda cannot
        // assign a local variable.
        Dialog[] confirmed = new Dialog[1];
        dialog.setListener(d -> confirmed[0] = d);
        dialog.show();
        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());
        assertSame(dialog, confirmed[0]);
    }

    @Test
    public void likeDynamicRemindClosesOnlyByItsButton() {
        LikeDynamicRemindDialog dialog = new LikeDynamicRemindDialog(activity);
        dialog.show();
        // Back is pressed while the dialog is showing, and the dialog must stay open.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
