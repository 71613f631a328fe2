package util;

import android.graphics.Color;

/**
 * Colours given as text.
 */
public class ColorUtils {

    /** "#RRGGBB" or "#AARRGGBB". */
    public static int parseColor(String color) {
        return Color.parseColor(color);
    }
}
