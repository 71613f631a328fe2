/*
 * Reduces the app bar's vertical offset callbacks to three states and calls onStateChanged only
 * when the new state differs from the one stored in state. Offset 0 is EXPANDED, an absolute
 * offset at or past getTotalScrollRange() is COLLAPSED, and anything between is IDLE.
 */
package com.bravatro.kiwi.view;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Starts as IDLE, so a first callback at a mid offset reports nothing, while a first callback
     * at 0 reports EXPANDED.
     */
    public State state = com.bravatro.kiwi.view.AppBarStateListener.State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i == 0) {
            if (state != com.bravatro.kiwi.view.AppBarStateListener.State.EXPANDED) {
                onStateChanged(appBarLayout, com.bravatro.kiwi.view.AppBarStateListener.State.EXPANDED);
            }
            state = com.bravatro.kiwi.view.AppBarStateListener.State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (state != com.bravatro.kiwi.view.AppBarStateListener.State.COLLAPSED) {
                onStateChanged(appBarLayout, com.bravatro.kiwi.view.AppBarStateListener.State.COLLAPSED);
            }
            state = com.bravatro.kiwi.view.AppBarStateListener.State.COLLAPSED;
        } else {
            if (state != com.bravatro.kiwi.view.AppBarStateListener.State.IDLE) {
                onStateChanged(appBarLayout, com.bravatro.kiwi.view.AppBarStateListener.State.IDLE);
            }
            state = com.bravatro.kiwi.view.AppBarStateListener.State.IDLE;
        }
    }

    /**
     * Called before the state field is assigned, so inside it the field still holds the previous
     * state.
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }
}
