package dialogs;

import android.app.Dialog;

public interface ConfirmCallback {
    void confirm(Dialog dialog);

    void cancel(Dialog dialog);
}
