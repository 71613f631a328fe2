package com.app.dialog;

import android.content.Context;

/**
 * A dialog with a presenter whose subclass sets its content in its own constructor; the presenter
 * is already made when that constructor body runs.
 */
public class CommonDialog extends BaseDialog {
    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }
}
