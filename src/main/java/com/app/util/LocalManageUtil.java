package com.app.util;

import android.content.Context;

import java.util.Locale;

/**
 * The language the user chose for the app: 0 follows the system, 1 is Chinese, 2 English.
 */
public class LocalManageUtil {
    private static final String[] LANGUAGES = {"", "zh", "en"};

    public static void saveSelectLanguage(Context context, int select) {
        SPManager.getInstance().putLong("select_language", select);
    }

    /** The chosen language's code ("zh", ...), the system's when the choice follows it. */
    public static String getLocalSaveLanguage(Context context) {
        int select = (int) SPManager.getInstance().getLong("select_language", 0);
        return select > 0 && select < LANGUAGES.length ? LANGUAGES[select] : Locale.getDefault().getLanguage();
    }
}
