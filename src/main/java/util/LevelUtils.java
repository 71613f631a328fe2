package util;

import android.text.TextUtils;

import com.app.model.protocol.bean.Level;

/**
 * Null, empty and level checks.
 */
public class LevelUtils {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNull(Object value) {
        return value == null;
    }

    public static boolean isNotNull(Object value) {
        return value != null;
    }

    /**
     * A level below 1 is not shown. No level is not hidden: the level dialog then shows what it
     * holds.
     */
    public static boolean isHidden(Level level) {
        return level != null && level.getLevel() < 1;
    }
}
