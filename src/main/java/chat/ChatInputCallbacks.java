/*
 * Each of these thirteen static methods has an empty body: it reads neither the callback nor the
 * event's argument, changes no state and returns at once, so routing any event here is the same as
 * ignoring it.
 */
package chat;

import android.view.View;

import com.app.model.protocol.bean.EmoticonImage;
import com.app.model.protocol.bean.QuickReply;
import com.braletia.chatinput.ChatInput2;

/**
 * What a ChatInput2.InputCallback does by default for the hooks a page passes on: nothing.
 */
public final class ChatInputCallbacks {
    /**
     * The callback comes first and the event's data second, the same shape every hook below
     * follows.
     */
    public static void onAttached(ChatInput2.InputCallback callback) {
    }

    /**
     * The text is not kept anywhere, so a page that needs it must read it in its own override.
     */
    public static void onTextChange(ChatInput2.InputCallback callback, CharSequence text) {
    }

    public static void onSendClick(ChatInput2.InputCallback callback) {
    }

    public static void onVoiceStart(ChatInput2.InputCallback callback) {
    }

    public static void onEmoticonPick(ChatInput2.InputCallback callback, EmoticonImage image) {
    }

    public static void onTopicClick(ChatInput2.InputCallback callback) {
    }

    public static void onCommonWordsClick(ChatInput2.InputCallback callback) {
    }

    /**
     * The quick reply is dropped here, so sending it is up to the page's own override.
     */
    public static void onQuickReplyClick(ChatInput2.InputCallback callback, QuickReply quickReply) {
    }

    public static void onRedPacketEnd(ChatInput2.InputCallback callback) {
    }

    public static void onPanelChanged(ChatInput2.InputCallback callback, View panel) {
    }

    public static void onKeyboardShow(ChatInput2.InputCallback callback) {
    }

    public static void onKeyboardHide(ChatInput2.InputCallback callback) {
    }

    public static void onMorePanelOpen(ChatInput2.InputCallback callback) {
    }
}
