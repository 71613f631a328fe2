package listener;

import android.app.Dialog;

/**
 * Answer of a confirm dialog.
 */
public interface ConfirmCallback {
    void confirm(Dialog dialog);

    default void cancel(Dialog dialog) {
    }
}
