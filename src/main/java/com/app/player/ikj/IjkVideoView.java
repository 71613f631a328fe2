package com.app.player.ikj;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.app.player.VideoController;

/**
 * The list's video player, one per page and moved into the row that plays: the video of the url
 * on the platform player, muted in the list; the callback hears the play state and the end.
 */
public class IjkVideoView extends FrameLayout {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;

    public interface StateChangedCallback {
        void onPlayerStateChanged(IjkVideoView videoView, int state);

        void onPlayStateChanged(IjkVideoView videoView, int state);

        /**
         * The video ended or was stopped.
         */
        void onVideoStop();
    }

    private final VideoView videoView;
    private StateChangedCallback callback;
    private VideoController controller;
    private ViewGroup playerContainer;
    private int state = STATE_IDLE;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setVolume(0f, 0f);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopped();
            }
        });
    }

    public void setVideoController(VideoController controller) {
        this.controller = controller;
    }

    public void setUrl(String url) {
        videoView.setVideoURI(Uri.parse(url == null ? "" : url));
    }

    /**
     * The row's container the player plays in; fullScreen is not offered in lists.
     */
    public void setPlayerContainer(ViewGroup container, boolean fullScreen) {
        playerContainer = container;
    }

    public ViewGroup getPlayerContainer() {
        return playerContainer;
    }

    public void setStateChangedCallback(StateChangedCallback callback) {
        this.callback = callback;
    }

    public void start() {
        videoView.start();
        setState(STATE_PLAYING);
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            videoView.pause();
            setState(STATE_PAUSED);
        }
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    /**
     * Stops the video and lets it go; the cover of its row shows again.
     */
    public void release() {
        if (state != STATE_IDLE) {
            videoView.stopPlayback();
            stopped();
        }
    }

    private void stopped() {
        setState(STATE_IDLE);
        if (callback != null) {
            callback.onVideoStop();
        }
    }

    private void setState(int state) {
        this.state = state;
        if (controller != null) {
            controller.onPlayStateChanged(state == STATE_PLAYING);
        }
        if (callback != null) {
            callback.onPlayStateChanged(this, state);
        }
    }
}
