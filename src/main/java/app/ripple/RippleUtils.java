/*
 * Builds ripple color lists and inspects view state sets for the ripple drawables.
 * USE_NATIVE_RIPPLE, read once from the API level, decides whether colors get their alpha doubled
 * and how many state entries createRippleColor emits. getColorForState is the one lookup path: it
 * reads a color out of the caller's list for a given state spec, and createRippleColor calls it
 * once per entry. isEnabledAndActive is the gate StatefulShapeDrawable uses to decide whether to
 * draw. sanitizeRippleColor turns a null list into a transparent one and logs a warning.
 */
package app.ripple;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.StateSet;

/**
 * Utility methods for ripple support.
 */
public class RippleUtils {

    /**
     * Fixed when the class loads: true on API 21 and above, false below. It picks the branch in
     * getColorForState and in createRippleColor.
     */
    public static final boolean USE_NATIVE_RIPPLE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    /**
     * These arrays serve twice: as lookup keys into the caller's list, and as specs in the built
     * list. A spec matches any view state that holds all of its attributes, so a longer
     * combination must come before its shorter subsets.
     */
    public static final int[] PRESSED_STATE_SET = {
            android.R.attr.state_pressed
    };

    public static final int[] HOVERED_FOCUSED_STATE_SET = {
            android.R.attr.state_hovered,
            android.R.attr.state_focused
    };

    public static final int[] FOCUSED_STATE_SET = {
            android.R.attr.state_focused
    };

    public static final int[] HOVERED_STATE_SET = {
            android.R.attr.state_hovered
    };

    public static final int[] SELECTED_PRESSED_STATE_SET = {
            android.R.attr.state_selected,
            android.R.attr.state_pressed
    };

    public static final int[] SELECTED_HOVERED_FOCUSED_STATE_SET = {
            android.R.attr.state_selected,
            android.R.attr.state_hovered,
            android.R.attr.state_focused
    };

    public static final int[] SELECTED_FOCUSED_STATE_SET = {
            android.R.attr.state_selected,
            android.R.attr.state_focused
    };

    public static final int[] SELECTED_HOVERED_STATE_SET = {
            android.R.attr.state_selected,
            android.R.attr.state_hovered
    };

    public static final int[] SELECTED_STATE_SET = {
            android.R.attr.state_selected
    };

    /**
     * Only sanitizeRippleColor uses this, to probe the pressed color an enabled view would get.
     */
    public static final int[] ENABLED_PRESSED_STATE_SET = {
            android.R.attr.state_enabled,
            android.R.attr.state_pressed
    };

    public static final String TAG = RippleUtils.class.getSimpleName();

    /**
     * Doubles the alpha channel and caps it at 255, leaving RGB unchanged. For example, alpha 51
     * becomes 102, and alpha 200 becomes 400, which is capped to 255.
     */
    @TargetApi(21)
    public static int doubleAlphaAfterLollipop(int color) {
        return androidx.core.graphics.ColorUtils.setAlphaComponent(color, Math.min(Color.alpha(color) * 2, 255));
    }

    public static int getColorForState(
            ColorStateList rippleColor, int[] stateSet) {
        // A null list yields transparent. When no entry in the list matches stateSet, the list's
        // default color is returned.
        int color = rippleColor != null ? rippleColor.getColorForState(stateSet, rippleColor.getDefaultColor()) : Color.TRANSPARENT;
        // Only the native path doubles alpha. Transparent keeps alpha 0, since 0 times 2 is still
        // 0.
        return USE_NATIVE_RIPPLE ? doubleAlphaAfterLollipop(color) : color;
    }

    /**
     * Checks to see whether an array of keySet contains the state_enabled and any active state.
     * (focused, pressed or hovered).
     *
     * @param stateSet an array of view states
     * @return whether a combination of state_enabled and an active state exists in stateSet.
     */
    public static boolean isEnabledAndActive(int[] stateSet) {
        boolean enabledState = false;
        boolean activeState = false;

        // Order and duplicates don't matter, since the loop only sets flags. For example,
        // {enabled, pressed} sets both flags, while {pressed} alone sets only activeState.
        for (int state : stateSet) {
            if (state == android.R.attr.state_enabled) {
                enabledState = true;
            } else if (state == android.R.attr.state_focused
                    || state == android.R.attr.state_pressed
                    || state == android.R.attr.state_hovered) {
                activeState = true;
            }
        }
        // Both flags are needed, so an empty array or one with enabled alone gives false.
        return enabledState && activeState;
    }

    /**
     * Creates a stateful ripple color list from {@code rippleColor}: a selected and a default
     * state with native ripple, otherwise one entry per selected/pressed/hovered/focused
     * combination, with the plain selected and the default state transparent.
     */
    public static ColorStateList createRippleColor(ColorStateList rippleColor) {
        // With native ripple only two entries are built. A selected view takes the
        // selected+pressed color, and every other state matches StateSet.NOTHING and takes the
        // pressed color.
        if (USE_NATIVE_RIPPLE) {
            return new ColorStateList(
                    new int[][]{
                            SELECTED_STATE_SET,
                            StateSet.NOTHING
                    },
                    new int[]{
                            getColorForState(rippleColor, SELECTED_PRESSED_STATE_SET),
                            getColorForState(rippleColor, PRESSED_STATE_SET)
                    });
        }
        // ColorStateList returns the first entry whose spec fits, so this order runs from the most
        // specific combination down. Plain selected with no active state maps to transparent.
        // StateSet.NOTHING matches any state, so it must stay last, and an idle view gets
        // transparent too. Moving PRESSED above the selected entries would give selected+pressed
        // views the unselected color.
        return new ColorStateList(
                new int[][]{
                        SELECTED_PRESSED_STATE_SET,
                        SELECTED_HOVERED_FOCUSED_STATE_SET,
                        SELECTED_FOCUSED_STATE_SET,
                        SELECTED_HOVERED_STATE_SET,
                        SELECTED_STATE_SET,
                        PRESSED_STATE_SET,
                        HOVERED_FOCUSED_STATE_SET,
                        FOCUSED_STATE_SET,
                        HOVERED_STATE_SET,
                        StateSet.NOTHING
                },
                new int[]{
                        getColorForState(rippleColor, SELECTED_PRESSED_STATE_SET),
                        getColorForState(rippleColor, SELECTED_HOVERED_FOCUSED_STATE_SET),
                        getColorForState(rippleColor, SELECTED_FOCUSED_STATE_SET),
                        getColorForState(rippleColor, SELECTED_HOVERED_STATE_SET),
                        Color.TRANSPARENT,
                        getColorForState(rippleColor, PRESSED_STATE_SET),
                        getColorForState(rippleColor, HOVERED_FOCUSED_STATE_SET),
                        getColorForState(rippleColor, FOCUSED_STATE_SET),
                        getColorForState(rippleColor, HOVERED_STATE_SET),
                        Color.TRANSPARENT
                });
    }

    /**
     * Warns on API 22 to 27 when the default color is transparent but the pressed color is not;
     * a null list becomes a transparent one.
     */
    public static ColorStateList sanitizeRippleColor(ColorStateList rippleColor) {
        if (rippleColor != null) {
            int sdkInt = Build.VERSION.SDK_INT;
            // Warns only on API 22 through 27, only when the default alpha is 0, and only when an
            // enabled, pressed view would get a visible color. A missing pressed entry falls back
            // to 0 and does not warn.
            if (sdkInt >= 22 && sdkInt <= 27 && Color.alpha(rippleColor.getDefaultColor()) == 0
                    && Color.alpha(rippleColor.getColorForState(ENABLED_PRESSED_STATE_SET, 0)) != 0) {
                Log.w(TAG,
                        "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
            }
            // The list passes through as is, whether or not the warning fired.
            return rippleColor;
        }
        // Callers get a non-null list back, so they can look up colors without checking for null.
        return ColorStateList.valueOf(Color.TRANSPARENT);
    }
}
