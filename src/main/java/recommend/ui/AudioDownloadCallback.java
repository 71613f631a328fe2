/*
 * Starts playback of a downloaded voice clip for one list row once the download reports a local
 * path. It hands the path, the row's animation view and its audio icon to a PlayAudioTask, which
 * is posted to the animation view so it runs on that view's UI message queue.
 */
package recommend.ui;

import android.text.TextUtils;

import com.braletia.shape.AnsenImageView;
import com.app.svga.SVGAImageView;

import audio.AudioPlayer;
import download.DownloadCallback;
import lanvono.recommend.R;
import transfer.DownloadResult;
import recycler.BaseViewHolder;

public class AudioDownloadCallback implements DownloadCallback {
    public final RecommendAdapter adapter;
    public final BaseViewHolder holder;
    public final AudioPlayer player;

    public AudioDownloadCallback(RecommendAdapter adapter, BaseViewHolder holder, AudioPlayer player) {
        this.adapter = adapter;
        this.holder = holder;
        this.player = player;
    }

    @Override
    public void onComplete(String path, DownloadResult result) {
        // An empty or null path means nothing is played, and the row keeps its idle look.
        if (!TextUtils.isEmpty(path)) {
            SVGAImageView svgAudioPlay = holder.getView(R.id.svga_audio_play);
            AnsenImageView ansenImageView = holder.getView(R.id.iv_audio);
            svgAudioPlay.post(new PlayAudioTask(this, svgAudioPlay, path, ansenImageView));
        }
    }

}
