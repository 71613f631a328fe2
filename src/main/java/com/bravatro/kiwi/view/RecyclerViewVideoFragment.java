package com.bravatro.kiwi.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.CoreActivity;
import com.app.activity.ScrollListenerFragment;
import com.app.player.VideoController;
import com.app.player.ikj.IjkVideoView;

/**
 * A page with a list whose video rows play in one shared player: the page moves the player into
 * the row to play, and pauses or lets it go when the page leaves the screen.
 */
public abstract class RecyclerViewVideoFragment extends ScrollListenerFragment {
    public RecyclerView recyclerView;
    public IjkVideoView videoView;
    public VideoController videoController;
    /**
     * Adapter position of the row whose video plays, or -1.
     */
    public int currentPlayPosition = -1;

    {
        final RecyclerView.OnScrollListener dragListener = onScrollListener;
        onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                dragListener.onScrolled(view, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onScrollIdle();
                }
            }
        };
    }

    public abstract void initRecyclerView();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof CoreActivity) {
            onRegisterActivityResult((CoreActivity) context);
        }
    }

    /**
     * A page that wants the answers of the screens its rows open registers with the activity.
     */
    public void onRegisterActivityResult(CoreActivity activity) {
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        videoController = new VideoController();
        videoView = new IjkVideoView(getContext());
        videoView.setVideoController(videoController);
        initRecyclerView();
    }

    /**
     * The list stopped scrolling.
     */
    public void onScrollIdle() {
    }

    public void pauseVideo() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    /**
     * Stops the player and takes it out of its row.
     */
    public void releaseVideoView() {
        if (videoView != null) {
            videoView.release();
            removeViewFromParent(videoView);
        }
        currentPlayPosition = -1;
    }

    public void removeViewFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
