/*
 * Turns app bar offset changes into three states and calls onStateChanged only when the state
 * differs from the last one stored, so steady scrolling within one state fires nothing.
 */
package lanvono.yuanfen;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateTracker implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Starts as IDLE, so a first offset inside the range fires no callback, while a first offset
     * of 0 reports EXPANDED.
     */
    public State state = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
        if (verticalOffset == 0) {
            if (state != State.EXPANDED) {
                onStateChanged(layout, State.EXPANDED);
            }
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= layout.getTotalScrollRange()) {
            if (state != State.COLLAPSED) {
                onStateChanged(layout, State.COLLAPSED);
            }
            state = State.COLLAPSED;
        } else {
            if (state != State.IDLE) {
                onStateChanged(layout, State.IDLE);
            }
            state = State.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }
}
