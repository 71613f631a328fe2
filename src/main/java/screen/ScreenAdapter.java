package screen;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.app.util.DisplayHelper;

/**
 * Fits a page's top view under a see-through status bar: the view gets the status bar's height as
 * extra top padding, and a view of fixed height grows by as much.
 */
public class ScreenAdapter {
    private static final ScreenAdapter INSTANCE = new ScreenAdapter();

    public static ScreenAdapter getInstance() {
        return INSTANCE;
    }

    public void adapt(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        int statusBarHeight = DisplayHelper.getStatusBarHeight(activity);
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight, view.getPaddingRight(), view.getPaddingBottom());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.height > 0) {
            params.height += statusBarHeight;
            view.setLayoutParams(params);
        }
    }
}
