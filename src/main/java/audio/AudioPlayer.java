package audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.app.svga.SVGAImageView;
import com.app.util.MLog;

/**
 * Plays one audio clip at a time with MediaPlayer. While a clip plays, the given SVGA view shows
 * its animation and the given icon is selected; both are restored when the clip ends or is
 * stopped.
 */
public class AudioPlayer {
    private static final String ASSET_PREFIX = "file:///android_asset/";
    private static final AudioPlayer instance = new AudioPlayer();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PlayerListener listener;
    private MediaPlayer player;
    private SVGAImageView svgaView;
    private ImageView iconView;
    private boolean startPending;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                int duration = player.getDuration();
                listener.onProgress(duration > 0 ? player.getCurrentPosition() * 100 / duration : 0);
                handler.postDelayed(this, 500);
            }
        }
    };

    public interface PlayerListener {
        void onPlay();

        void onPause();

        void onError(String error);

        void onComplete();

        void onProgress(int progress);
    }

    /**
     * The player shared by one-off sounds.
     */
    public static AudioPlayer getInstance() {
        return instance;
    }

    public AudioPlayer() {
        this(null);
    }

    public AudioPlayer(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Plays {@code uri} (file://, http(s)://, content:// or file:///android_asset/name) from its
     * start, in place of what was playing. {@code svgaView} plays the asset {@code svgaAsset}
     * while the clip plays; either view may be null.
     */
    public void play(Context context, String uri, SVGAImageView svgaView, ImageView iconView, String svgaAsset) {
        play(context, uri, svgaView, iconView, svgaAsset, false);
    }

    /**
     * Plays {@code uri} without views; with looping it starts over at its end until stopped.
     */
    public void play(Context context, String uri, boolean looping) {
        play(context, uri, null, null, null, looping);
    }

    private void play(Context context, String uri, SVGAImageView svgaView, ImageView iconView, String svgaAsset, boolean looping) {
        release();
        this.svgaView = svgaView;
        this.iconView = iconView;
        startPending = true;
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setLooping(looping);
        mp.setOnPreparedListener(p -> {
            if (p != player || !startPending) {
                return;
            }
            startPending = false;
            p.start();
            if (svgaView != null) {
                svgaView.setLooping(true);
                svgaView.playAsset(svgaAsset);
            }
            if (iconView != null) {
                iconView.setSelected(true);
            }
            if (listener != null) {
                listener.onPlay();
                handler.post(progressTick);
            }
        });
        mp.setOnCompletionListener(p -> {
            restoreViews();
            if (listener != null) {
                listener.onComplete();
            }
        });
        mp.setOnErrorListener((p, what, extra) -> {
            fail(p, "play error " + what + "/" + extra);
            return true;
        });
        try {
            if (uri.startsWith(ASSET_PREFIX)) {
                try (AssetFileDescriptor fd = context.getAssets().openFd(uri.substring(ASSET_PREFIX.length()))) {
                    mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                }
            } else {
                mp.setDataSource(context, Uri.parse(uri));
            }
            mp.prepareAsync();
        } catch (Exception e) {
            fail(mp, e.toString());
        }
    }

    public boolean isPlaying() {
        try {
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
            if (listener != null) {
                listener.onPause();
            }
        }
        restoreViews();
    }

    public void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // not prepared yet: nothing plays
            }
        }
        restoreViews();
    }

    /**
     * Back to the idle state; the next {@link #play} prepares a new clip.
     */
    public void reset() {
        if (player != null) {
            player.reset();
        }
        restoreViews();
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        restoreViews();
    }

    private void fail(MediaPlayer mp, String error) {
        MLog.w("AudioPlayer", error);
        if (mp != player) {
            return;
        }
        release();
        if (listener != null) {
            listener.onError(error);
        }
    }

    private void restoreViews() {
        startPending = false;
        handler.removeCallbacks(progressTick);
        if (svgaView != null) {
            svgaView.stopAnimation(true);
        }
        if (iconView != null) {
            iconView.setSelected(false);
        }
        svgaView = null;
        iconView = null;
    }
}
