package com.app.player;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The controls over a list's player: the playing row's cover hides while the video plays and
 * shows again when it stops.
 */
public class VideoController {
    private final List<View> components = new ArrayList<>();

    /**
     * isPrivate: the component belongs to one row and is dropped when the player moves on.
     */
    public void addControlComponent(View component, boolean isPrivate) {
        if (isPrivate) {
            components.clear();
        }
        components.add(component);
    }

    public void onPlayStateChanged(boolean playing) {
        for (View component : components) {
            if (component instanceof PrepareView) {
                ((PrepareView) component).getThumbView().setVisibility(playing ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }
}
