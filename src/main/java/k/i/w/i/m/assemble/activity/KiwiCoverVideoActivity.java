/*
 * Shows the signed-in user's cover video and replaces it with a newly picked one. At start, the
 * runtime user's cover URL goes through show(), which switches between the empty hint and the
 * VideoView. The upload button opens the picker under CHOOSE_REQUEST. The picked file comes back
 * in onActivityResult and is uploaded; on success, the URL in the answer goes through show()
 * again. Playback is stopped in onDestroy.
 */
package k.i.w.i.m.assemble.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.VideoView;

import com.app.activity.BaseActivity;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import app.api.ApiFactory;
import k.i.w.i.m.assemble.R;

/**
 * The signed-in user's cover video (the router's toCoverVideo): plays the one the profile has, and
 * takes a new one, recorded or picked with PictureSelector, which is uploaded as the profile's
 * cover video (it is then in review).
 */
public class KiwiCoverVideoActivity extends BaseActivity {
    /** Shortest and longest cover video, in seconds. */
    private static final int MIN_SECONDS = 3;
    private static final int MAX_SECONDS = 60;
    public VideoView videoView;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_cover_video);
        super.onCreateContent(savedInstanceState);
        setShowAd(false);
    }

    @Override
    public void addViewAction() {
        setTitle(R.string.cover_video_title);
        setLeftPic(R.mipmap.icon_back_black, v -> finish());
        videoView = findViewById(R.id.video_view);
        // Asks for a single video lasting between MIN_SECONDS and MAX_SECONDS (3 to 60 seconds).
        // The choice arrives in onActivityResult under PictureConfig.CHOOSE_REQUEST.
        findViewById(R.id.tv_upload).setOnClickListener(v ->
                PictureSelectUtil.selectVideo(1, true, MIN_SECONDS, MAX_SECONDS, PictureConfig.CHOOSE_REQUEST));
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        User user = RuntimeData.getInstance().getUser();
        // With no user in RuntimeData this passes null, so the screen looks the same as for a user
        // without a cover: hint shown, player hidden.
        show(user == null ? null : user.getCover_url());
    }

    private void show(String url) {
        // A null or empty URL shows the hint and hides the player. Any other URL does the reverse
        // and starts playback at once.
        findViewById(R.id.tv_empty).setVisibility(TextUtils.isEmpty(url) ? View.VISIBLE : View.GONE);
        videoView.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(url)) {
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes stop here after the base class has seen them.
        if (requestCode != PictureConfig.CHOOSE_REQUEST || resultCode != RESULT_OK) {
            return;
        }
        List<LocalMedia> picked = PictureSelectUtil.getSelectResult(data);
        // An empty pick sends nothing. Only the first picked item's path is uploaded.
        if (picked == null || picked.isEmpty()) {
            return;
        }
        showProgress();
        ApiFactory.getRemoteApi().uploadCoverVideo(picked.get(0).getPath(), new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                // The progress indicator is hidden first, before the outcome is checked.
                hideProgress();
                // A null answer shows the generic failure text. An answer carrying an error shows
                // the server's own reason. In both cases the video on screen is left as it was.
                if (user == null || !user.isErrorNone()) {
                    showToast(user == null ? getString(R.string.cover_video_failed) : user.getError_reason());
                    return;
                }
                showToast(R.string.cover_video_uploaded);
                show(user.getCover_url());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before the base teardown runs.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
