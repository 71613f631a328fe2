/*
 * Replacement of the Ansen shape TextView (not served by any registry): a TextView whose shape
 * background comes from the layout; selected and enabled states work as on any view.
 */
package com.braletia.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AnsenTextView extends TextView {

    public AnsenTextView(Context context) {
        super(context);
    }

    public AnsenTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
