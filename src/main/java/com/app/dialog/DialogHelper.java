package com.app.dialog;

/**
 * The default bodies of ConfirmDialog.TextInputCallback's optional methods, for implementations
 * that hand an event back to the default: each does nothing.
 */
public final class DialogHelper {
    private DialogHelper() {
    }

    public static void onCancel(ConfirmDialog.TextInputCallback callback, String tag) {
    }

    public static void onInput(ConfirmDialog.TextInputCallback callback, String text) {
    }

    public static void onClose(ConfirmDialog.TextInputCallback callback, String tag) {
    }
}
