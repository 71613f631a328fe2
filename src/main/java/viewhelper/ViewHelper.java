package viewhelper;

import android.view.View;
import android.view.ViewGroup;

public class ViewHelper {

    /**
     * Takes a view out of its parent, so that it can be added again elsewhere.
     */
    public static void resetView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
