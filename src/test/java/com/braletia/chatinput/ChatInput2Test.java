/*
 * Builds the ChatInput2 bar inside a bare AppCompatActivity, with an initialViewStyle attribute,
 * and drives it the way a user would. The tests cover the text limit, send spacing,
 * per-conversation drafts, newline handling, the emoticon and more panels, and held voice
 * recording. Callbacks from the bar, the more panel and the voice listener all append to the
 * events list, and each test compares that list with the expected order. Panels and recording are
 * timed on the main looper, so the tests advance it with idleFor.
 */
package com.braletia.chatinput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.voice.VoiceRecordManager;
import app.voice.VoiceRecordListenerAdapter;
import k.i.w.i.m.sendvoice.AudioFromType;
import k.i.w.i.m.sendvoice.ErrorCode;
import menu.ChatMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ChatInput2Test {
    /**
     * Filled in call order by the send callback, the more-panel listener and the voice listener.
     */
    private final List<String> events = new ArrayList<>();

    /** The bar as a page holds it: in its activity, with the page's callback. */
    private ChatInput2 host(int style) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The style is passed as a string attribute; style 2 builds a bar without the voice icon,
        // and style 0 builds one with it.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.initialViewStyle, String.valueOf(style)).build();
        ChatInput2 input = new ChatInput2(activity, attrs);
        activity.setContentView(input);
        // Records each send as "barrage:text", so "0:你好" is a non-barrage send of 你好.
        input.setCallback((barrage, text) -> events.add(barrage + ":" + text));
        return input;
    }

    @Test
    public void textIsCutAtFiftySendsAreSpacedAndDraftsKeptPerConversation() throws Exception {
        assertNull(host(2).findViewById(R.id.iv_voice));
        ChatInput2 input = host(0);
        // Selects the conversation (1, 5); drafts are saved and restored per pair of ids.
        input.restoreDraft(1, 5);
        // Sets 60 characters (10 repeated 6 times); the field keeps only 50.
        input.getEtContent().setText("一二三四五六七八九十".repeat(6));
        assertEquals(50, input.getEtContent().length());

        input.getEtContent().setText("你好");
        assertEquals(View.VISIBLE, input.sendButton.getVisibility());
        input.sendButton.performClick();
        // An immediate second click is ignored, so only one send is recorded.
        input.sendButton.performClick();
        assertEquals(List.of("0:你好"), events);
        // A real sleep of 810 ms; after it a third click sends again, so the spacing window is
        // shorter than that.
        Thread.sleep(810);
        input.sendButton.performClick();
        assertEquals(List.of("0:你好", "0:你好"), events);

        input.saveDraft();
        // Conversation (1, 6) has no draft and restores empty; going back to (1, 5) restores the
        // saved text.
        input.restoreDraft(1, 6);
        assertEquals("", input.getEtContent().getText().toString());
        input.restoreDraft(1, 5);
        assertEquals("你好", input.getEtContent().getText().toString());
    }

    @Test
    public void aNewlineTypedNextToAnotherIsDroppedAndTheTextAfterItStays() {
        ChatInput2 input = host(0);
        input.getEtContent().setText("你好\n世界");
        // A newline inserted next to the existing one is dropped, and 世界 after it stays.
        input.getEtContent().getText().insert(2, "\n");
        assertEquals("你好\n世界", input.getEtContent().getText().toString());
    }

    @Test
    public void theEmoticonPanelTypesAnEmoticonAndTheMorePanelReportsItsCell() {
        ChatInput2 input = host(0);
        input.findViewById(R.id.iv_emoticon).performClick();
        // Moves the main looper 300 ms ahead, so the panel has finished opening before isShown is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        GridView emoticons = input.findViewById(R.id.gv_emoticon);
        assertTrue(emoticons.isShown());
        emoticons.performItemClick(null, 0, 0);
        emoticons.performItemClick(null, 1, 1);
        // Two emoticons are typed and one delete leaves only the first, so delete removes a whole
        // emoticon and not one character.
        input.findViewById(R.id.iv_emoticon_delete).performClick();
        assertEquals("[微笑]", input.getEtContent().getText().toString());

        input.setImageList(List.of(new ChatMenuItem("camera", R.drawable.shape_chat_input_call, R.string.chat_input_camera)), type -> events.add(type));
        input.findViewById(R.id.iv_show_bottom).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(input.morePanelGrid.isShown());
        // The cell view's click returns true and reports its type, "camera", to the listener.
        assertTrue(input.morePanelGrid.getAdapter().getView(0, null, input.morePanelGrid).performClick());
        assertEquals(List.of("camera"), events);
    }

    @Test
    public void aHeldVoiceTakeUnderOneSecondIsRefusedALongerOneIsReported() {
        ChatInput2 input = host(0);
        input.setAudioFromType(AudioFromType.NORMAL_CHAT);
        // Registered under the key of NORMAL_CHAT, the same type the bar was set to, so this bar's
        // recording events reach this listener.
        VoiceRecordManager.companion.getInstance().addListener(AudioFromType.NORMAL_CHAT.getKey(), new VoiceRecordListenerAdapter() {
            @Override
            public void onRecordError(String message, ErrorCode errorCode) {
                events.add(errorCode + ":" + message);
            }

            @Override
            public void onFileReady(String path, long ms) {
                events.add(path.endsWith(".aac") + ":" + ms);
            }
        });
        input.findViewById(R.id.iv_voice).performClick();
        assertEquals(View.VISIBLE, input.voiceButton.getVisibility());

        hold(input.voiceButton, 500);
        hold(input.voiceButton, 3000);
        // The 500 ms hold fails with TOO_SHORT; the 3000 ms hold reports an .aac file and a
        // duration of 3000.
        assertEquals(List.of("TOO_SHORT:说话时间太短", "true:3000"), events);
    }

    /**
     * Presses at the current uptime and moves the main looper by ms, which advances Robolectric's
     * clock. It then releases with an event time of down + ms, so the bar sees a hold of exactly
     * that length.
     */
    private static void hold(View button, long ms) {
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        button.dispatchTouchEvent(MotionEvent.obtain(down, down + ms, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
