/*
 * Handles a finished audio download for one feed row. When a local path comes back, it queues an
 * AudioPlayRunnable on the row's SVGA view, passing the adapter, player, path and both audio
 * views.
 */
package app.dynamic;

import android.text.TextUtils;

import com.braletia.shape.AnsenImageView;
import com.app.svga.SVGAImageView;

import audio.AudioPlayer;
import download.DownloadCallback;
import transfer.DownloadResult;

import k.i.w.i.m.userdetail.R;

public class AudioDownloadCallback implements DownloadCallback {

    public final DynamicAdapter2 adapter;
    public final recycler.BaseViewHolder holder;
    public final AudioPlayer audioPlayer;
    public AudioDownloadCallback(DynamicAdapter2 adapter, recycler.BaseViewHolder holder, AudioPlayer audioPlayer) {
        this.adapter = adapter;
        this.holder = holder;
        this.audioPlayer = audioPlayer;
    }

    @Override
    public void onComplete(String path, DownloadResult downloadResult) {
        // A null or empty path skips playback, so the row's audio views stay as they were.
        if (!TextUtils.isEmpty(path)) {
            final SVGAImageView svgaView = holder.getView(R.id.svga_audio_play);
            final AnsenImageView ivAudio = holder.getView(R.id.iv_audio);
            // View.post runs the runnable later on the UI thread, where touching the two views is
            // allowed.
            svgaView.post(new AudioPlayRunnable(this, path, svgaView, ivAudio));
        }
    }
}
