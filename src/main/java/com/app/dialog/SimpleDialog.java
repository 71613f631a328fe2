package com.app.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A themed dialog without presenter; the subclass sets its content in its own constructor.
 */
public class SimpleDialog extends Dialog {
    public SimpleDialog(Context context, int theme) {
        super(context, theme);
    }
}
