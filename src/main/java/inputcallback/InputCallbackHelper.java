/*
 * Static hooks that an input bar's callback can forward events to; each body is empty and none
 * reads its arguments, so a null callback or argument has no effect. They keep no state, so they
 * can be called any number of times, in any order.
 */
package inputcallback;

import android.view.View;

import com.app.model.protocol.bean.EmoticonImage;
import com.app.model.protocol.bean.QuickReply;
import com.braletia.chatinput.ChatInput2;

/**
 * What an input bar's callback on the Auth dynamic detail does by default for the hooks it passes
 * on: nothing.
 */
public final class InputCallbackHelper {
    public static void onViewClick(ChatInput2.InputCallback callback, View view) {
    }

    public static void onVoiceEnd(ChatInput2.InputCallback callback) {
    }

    public static void onVoiceCancel(ChatInput2.InputCallback callback) {
    }

    public static void onSelectImage(ChatInput2.InputCallback callback) {
    }

    public static void onTakePhoto(ChatInput2.InputCallback callback) {
    }

    public static void onEmoticonClick(ChatInput2.InputCallback callback, EmoticonImage image) {
    }

    public static void onKeyboardShow(ChatInput2.InputCallback callback) {
    }

    public static void onTextChanged(ChatInput2.InputCallback callback, CharSequence text) {
    }

    public static void onQuickReplyClick(ChatInput2.InputCallback callback, QuickReply reply) {
    }

    /**
     * Same empty body as InputCallbackDefaults.onKeyboardHide, so a callback can forward to either
     * one and get the same result.
     */
    public static void onKeyboardHide(ChatInput2.InputCallback callback) {
    }

    public static void onOpenGift(ChatInput2.InputCallback callback) {
    }

    public static void onOpenEmoticon(ChatInput2.InputCallback callback) {
    }
}
