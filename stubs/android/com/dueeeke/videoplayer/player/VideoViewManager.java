/*
 * Replacement of DKVideoPlayer's VideoViewManager (the library is not served): keeps the players
 * by tag so that a page can release all of its players at once.
 */
package com.dueeeke.videoplayer.player;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class VideoViewManager {
    private static final VideoViewManager INSTANCE = new VideoViewManager();
    private final Map<String, View> players = new HashMap<>();

    public static VideoViewManager instance() {
        return INSTANCE;
    }

    public void add(View player, String tag) {
        players.put(tag, player);
    }

    public View get(String tag) {
        return players.get(tag);
    }

    public void remove(String tag) {
        players.remove(tag);
    }
}
