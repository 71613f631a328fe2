/*
 * Converts dp and sp to whole pixels, reads the screen's size and the status bar's height, and
 * tells whether the soft keyboard is up. The conversions and screen sizes read the system's
 * display metrics, so they need no Context.
 */
package com.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

/**
 * Screen sizes and unit conversions.
 */
public class DisplayHelper {

    public static int dp2px(float dp) {
        // Rounded to the nearest pixel: at density 2.75, 3dp is 8.25, so 8px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    public static int sp2Px(float sp) {
        return Math.round(sp * Resources.getSystem().getDisplayMetrics().scaledDensity);
    }

    public static int getWidthPixels() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getHeightPixels() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looked up by name among the platform's own resources; 0 when it is not found.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Whether the soft keyboard covers part of the activity's window (more than a quarter). */
    public static boolean isSoftShowing(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        int height = decor.getRootView().getHeight();
        // With a 2000px root and a visible bottom at 1200, 800 > 500, so the keyboard counts as
        // showing.
        return height - visible.bottom > height / 4;
    }
}
