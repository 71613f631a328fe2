package app.video;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the video cache that fetched the start of a card's video before it shows: no
 * video player runs here, so it only keeps which cover URLs are asked for at which card.
 */
public class VideoPreloader {
    private static VideoPreloader instance;
    private final Map<String, Integer> preloaded = new HashMap<>();

    public static synchronized VideoPreloader getInstance(Context context) {
        if (instance == null) {
            instance = new VideoPreloader();
        }
        return instance;
    }

    public void preload(String url, int position) {
        preloaded.put(url, position);
    }

    public void release(String url) {
        preloaded.remove(url);
    }
}
