/*
 * Plays one video from its url in a VideoView, with ads turned off, and closes when the close
 * button is tapped. The url comes from the VideoForm parameter in onAfterCreate; without it, the
 * screen finishes at once. Playback is stopped in onDestroy.
 */
package k.i.w.i.m.assemble.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.VideoView;

import com.app.activity.BaseActivity;
import com.app.model.form.VideoForm;

import k.i.w.i.m.assemble.R;

/**
 * Plays a video full screen (the router's toFullScreenPlay, with the VideoForm of its url); the
 * close button ends it.
 */
public class KiwiFullScreenPlayActivity extends BaseActivity {
    public VideoView videoView;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_full_screen_play);
        super.onCreateContent(savedInstanceState);
        setShowAd(false);
    }

    @Override
    public void addViewAction() {
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        VideoForm form = (VideoForm) getParam();
        // A missing form or an empty url ends the screen before the player is touched, which
        // leaves videoView null.
        if (form == null || TextUtils.isEmpty(form.url)) {
            finish();
            return;
        }
        videoView = findViewById(R.id.video_view);
        videoView.setVideoURI(Uri.parse(form.url));
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        // videoView is still null when the screen finished early for want of a url.
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
