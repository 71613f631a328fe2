/*
 * Receives the result of an audio download started by DynamicAdapter.loadAudio. When a local path
 * comes back, it posts an AudioPlayRunnable onto the row's animation view so playback starts from
 * that view's UI-thread queue.
 */
package app.dynamic;

import android.text.TextUtils;

import com.braletia.shape.AnsenImageView;
import com.app.svga.SVGAImageView;

import audio.AudioPlayer;
import recycler.BaseViewHolder;
import download.DownloadCallback;
import transfer.DownloadResult;

import k.i.w.i.m.dynamiclist.R;

public class AudioLoadCallback implements DownloadCallback {

    /**
     * The adapter, holder and player are kept only so the runnable can read them later.
     */
    public final DynamicAdapter adapter;
    public final BaseViewHolder holder;
    public final AudioPlayer audioPlayer;

    public AudioLoadCallback(DynamicAdapter adapter, BaseViewHolder holder,  AudioPlayer audioPlayer) {
        this.adapter = adapter;
        this.holder = holder;
        this.audioPlayer = audioPlayer;
    }

    @Override
    public void onComplete(String path, DownloadResult result) {
        // A null or empty path skips any UI change and any playback.
        if (!TextUtils.isEmpty(path)) {
            SVGAImageView svgaImageView = holder.getView(R.id.svga_audio_play);
            AnsenImageView ivAudio = holder.getView(R.id.iv_audio);
            svgaImageView.post(new AudioPlayRunnable(this, path, svgaImageView, ivAudio));
        }
    }
}
