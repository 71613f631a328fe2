package com.bravatro.kiwi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of tags; each tag's colours are a TagItem.
 */
public class TagGroup extends LinearLayout {

    public TagGroup(Context context) {
        super(context);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The colours of one tag, as "#RRGGBB" strings: background, text, border, and background
     * while checked.
     */
    public static class TagItem {
        public final String backgroundColor;
        public final String textColor;
        public final String borderColor;
        public final String checkedBackgroundColor;

        public TagItem(String backgroundColor, String textColor, String borderColor, String checkedBackgroundColor) {
            this.backgroundColor = backgroundColor;
            this.textColor = textColor;
            this.borderColor = borderColor;
            this.checkedBackgroundColor = checkedBackgroundColor;
        }
    }
}
