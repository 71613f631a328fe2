package floatwindow;

import android.app.Activity;
import android.view.View;

import com.app.model.RuntimeData;

/**
 * The floating windows (a call, a voice room) shown over the screen in front, found by the tag
 * they were added with.
 */
public class FloatWindowManager {

    /** The floating window with the tag over the screen in front, or null. */
    public static View findWindow(String tag) {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        return activity == null ? null : activity.getWindow().getDecorView().findViewWithTag(tag);
    }
}
