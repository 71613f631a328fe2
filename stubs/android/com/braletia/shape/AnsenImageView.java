/*
 * Replacement of the Ansen shape ImageView (not served by any registry): an ImageView whose shape
 * background comes from the layout; selected and enabled states work as on any view.
 */
package com.braletia.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AnsenImageView extends ImageView {

    public AnsenImageView(Context context) {
        super(context);
    }

    public AnsenImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
