/*
 * Hands audio playback from one list row to another once the file is on disk. The previous row's
 * playing look is cleared first, then the adapter records the new holder and its position. Only
 * after that does the shared AudioPlayer start the local file, driving the row's animation and
 * icon views.
 */
package app.dynamic;

import com.braletia.shape.AnsenImageView;
import com.app.svga.SVGAImageView;
import com.app.util.MLog;

/**
 * Switches the playing-row state to this holder, then starts the file; for a row of a
 * {@link DynamicAdapter} (made with an AudioLoadCallback) or of a {@link DynamicAdapter2} (made
 * with an AudioDownloadCallback).
 */
public class AudioPlayRunnable implements Runnable {
    /**
     * Exactly one of callback and downloadCallback is non-null, depending on which constructor
     * ran, and run branches on downloadCallback alone.
     */
    public final AudioLoadCallback callback;
    public final AudioDownloadCallback downloadCallback;
    public final String path;
    public final SVGAImageView svgaImageView;
    public final AnsenImageView ivAudio;
    public AudioPlayRunnable(AudioLoadCallback callback, String path, SVGAImageView svgaImageView, AnsenImageView ivAudio) {
        this.callback = callback;
        this.downloadCallback = null;
        this.path = path;
        this.svgaImageView = svgaImageView;
        this.ivAudio = ivAudio;
    }

    public AudioPlayRunnable(AudioDownloadCallback callback, String path, SVGAImageView svgaView, AnsenImageView ivAudio) {
        this.callback = null;
        this.downloadCallback = callback;
        this.path = path;
        this.svgaImageView = svgaView;
        this.ivAudio = ivAudio;
    }

    @Override
    public void run() {
        if (downloadCallback != null) {
            downloadCallback.adapter.resetAudioState();
            downloadCallback.adapter.currentHolder = downloadCallback.holder;
            // The position is read when the runnable runs, not when the download started, so it is
            // the holder's adapter position at that moment.
            downloadCallback.adapter.nowPlayPosition = downloadCallback.holder.getAdapterPosition();
            MLog.i("jdoe", "playAudioAndSvga:nowPlayPosition-->" + downloadCallback.adapter.nowPlayPosition);
            downloadCallback.audioPlayer.play(downloadCallback.adapter.context, "file://" + path, svgaImageView, ivAudio, "dynamic_audio_play.svga");
            return;
        }
        // 将上一个播放音频 ui 控制停止
        callback.adapter.resetPlayingView();
        // The holder is recorded before play so the next AudioPlayRunnable can reset this row's
        // views through resetPlayingView.
        DynamicAdapter.setPlayingHolder(callback.adapter, callback.holder);
        DynamicAdapter.setPlayingPosition(callback.adapter, callback.holder.getAdapterPosition());
        callback.audioPlayer.play(DynamicAdapter.getContext(callback.adapter), "file://" + path, svgaImageView, ivAudio, "dynamic_audio_play.svga");
    }
}
