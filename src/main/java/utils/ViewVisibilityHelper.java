/*
 * Static helpers that each set one visibility state on a view: visible, invisible (still takes its
 * space) or gone (takes no space).
 */
package utils;

import android.view.View;

/**
 * Shows and hides views.
 */
public final class ViewVisibilityHelper {
    private ViewVisibilityHelper() {
    }

    public static void showVisible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void showInvisible(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    public static void showGone(View view) {
        view.setVisibility(View.GONE);
    }
}
