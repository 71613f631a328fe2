/*
 * Robolectric tests for the daily sign-in dialog, run against a backend server that is started for
 * each test and stopped afterward, with user 91 signed in. open() shows the dialog and waits until
 * its list holds seven day cells, so every check runs after the days have loaded. The tests read
 * the server's store to confirm gold, task records and streak state. They also write the stored
 * streak length and last sign-in date to shape what the dialog shows.
 */
package com.bravatro.kiwi.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.kiwi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import backend.BackendServer;
import dialogs.SignInSuccessDialog;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class SignInDialogTest {
    private BackendServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, 91);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SignInDialog open() throws Exception {
        SignInDialog dialog = new SignInDialog(activity);
        dialog.show();
        RecyclerView days = dialog.findViewById(R.id.recyclerview);
        // Seven items means the days have come from the server; checks made earlier would see an
        // empty list.
        Backend.await(() -> days.getAdapter().getItemCount() == 7);
        return dialog;
    }

    private static String text(SignInDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString().trim();
    }

    @Test
    public void signingTodayEarnsItsRewardOnce() throws Exception {
        SignInDialog dialog = open();
        assertEquals("已连续签到0天，签满7天有惊喜", text(dialog, R.id.tv_top_tip));
        assertEquals("点我签到", text(dialog, R.id.iv_sign));

        dialog.findViewById(R.id.iv_sign).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof SignInSuccessDialog);
        assertFalse(dialog.isShowing());
        assertEquals("金币x10", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_reward)).getText().toString());
        // The server's own record must already show the new gold total, not just the success
        // dialog.
        assertEquals(130, server.store.users.get(91).get("gold").getAsInt());
        Backend.await(() -> server.store.tasks.size() == 1);
        assertEquals("daily_bonus", server.store.tasks.get(0).get("task").getAsString());

        // A second dialog loads state again: its sign view now shows the signed text and is
        // disabled, so the day's reward cannot be claimed twice from it.
        SignInDialog again = open();
        assertEquals("已签到", text(again, R.id.iv_sign));
        assertFalse(again.findViewById(R.id.iv_sign).isEnabled());
    }

    @Test
    public void aStreakGoesOnFromYesterdayAndStartsOverAfterAMissedDay() throws Exception {
        // A streak of three ending yesterday marks the third cell (position 2) as selected and
        // labels the fourth as today, and signing then pays 20 instead of 10.
        server.store.signInDays.put(91, 3);
        server.store.signInDates.put(91, LocalDate.now().minusDays(1));
        SignInDialog dialog = open();
        assertEquals("已连续签到3天，签满7天有惊喜", text(dialog, R.id.tv_top_tip));
        RecyclerView days = dialog.findViewById(R.id.recyclerview);
        assertTrue(days.findViewHolderForAdapterPosition(2).itemView.isSelected());
        assertEquals("今天", ((TextView) days.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.iv_sign).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof SignInSuccessDialog);
        assertEquals("金币x20", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_reward)).getText().toString());

        // Moving the last date back two days leaves a missed day, so the next load reports a
        // streak of 0.
        server.store.signInDates.put(91, LocalDate.now().minusDays(2));
        assertEquals("已连续签到0天，签满7天有惊喜", text(open(), R.id.tv_top_tip));
    }
}
