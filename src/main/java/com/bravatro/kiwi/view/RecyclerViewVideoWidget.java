package com.bravatro.kiwi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.player.VideoController;
import com.app.player.ikj.IjkVideoView;

import PresenterContract.ImageLoader;

/**
 * A screen body with a list whose video rows play in one shared player, moved into the row that
 * plays; it pauses with the screen and goes with it.
 */
public abstract class RecyclerViewVideoWidget extends BaseWidget {
    public RecyclerView recyclerView;
    public IjkVideoView videoView;
    public VideoController controller;
    public ImageLoader imagePresenter;
    /**
     * Adapter position of the row whose video plays, or -1.
     */
    public int currentPosition = -1;

    public RecyclerViewVideoWidget(Context context) {
        super(context);
    }

    public RecyclerViewVideoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewVideoWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void initRecyclerView();

    @Override
    public void onCreateContent() {
        controller = new VideoController();
        videoView = new IjkVideoView(getContext());
        videoView.setVideoController(controller);
        initRecyclerView();
    }

    /**
     * Stops the player and takes it out of its row.
     */
    public void resetPlayer() {
        videoView.release();
        removeViewFromParent(videoView);
        currentPosition = -1;
    }

    public void removeViewFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetPlayer();
    }
}
