package listener;

import android.view.View;

/**
 * Click handler that, unless made with false, drops a second click that comes within 500 ms of
 * the last one, so a double tap opens a screen or sends a request once.
 */
public abstract class ClickListener implements View.OnClickListener {
    private final boolean filterFastClick;
    private long lastClickTime;

    public ClickListener() {
        this(true);
    }

    public ClickListener(boolean filterFastClick) {
        this.filterFastClick = filterFastClick;
    }

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        if (filterFastClick && now - lastClickTime < 500) {
            return;
        }
        lastClickTime = now;
        onNormalClick(v);
    }

    public abstract void onNormalClick(View v);
}
