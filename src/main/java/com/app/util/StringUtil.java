package com.app.util;

/**
 * Text helpers.
 */
public class StringUtil {

    /** The text with its first letter in upper case ("education" gives "Education"). */
    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
