package inputcallback;

import com.braletia.chatinput.ChatInput2;

/**
 * What {@link ChatInput2.InputCallback} does where a page does not handle a hook, for callers that
 * delegate to it: nothing.
 */
public final class InputCallbackDefaults {
    private InputCallbackDefaults() {
    }

    public static void onKeyboardHide(ChatInput2.InputCallback callback) {
    }

    public static void onAttached(ChatInput2.InputCallback callback) {
    }

    public static void onPanelHide(ChatInput2.InputCallback callback) {
    }
}
