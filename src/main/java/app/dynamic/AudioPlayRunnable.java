package app.dynamic;

import com.braletia.shape.AnsenImageView;
import com.app.svga.SVGAImageView;

/**
 * Switches the playing-row state to this holder, then starts the file.
 */
public class AudioPlayRunnable implements Runnable {
    public final AudioLoadCallback callback;
    public final String path;
    public final SVGAImageView svgaImageView;
    public final AnsenImageView ivAudio;
    public AudioPlayRunnable(AudioLoadCallback callback, String path, SVGAImageView svgaImageView, AnsenImageView ivAudio) {
        this.callback = callback;
        this.path = path;
        this.svgaImageView = svgaImageView;
        this.ivAudio = ivAudio;
    }
    @Override
    public void run() {
        // 将上一个播放音频 ui 控制停止
        callback.adapter.resetPlayingView();
        // Must follow resetPlayingView, or the reset would clear the new row instead of the old
        // one.
        DynamicAdapter.setPlayingHolder(callback.adapter, callback.holder);
        // Read at run time, so it is -1 (NO_POSITION) if the holder no longer maps to an item.
        DynamicAdapter.setPlayingPosition(callback.adapter, callback.holder.getAdapterPosition());
        // The prefix turns the local path into a file URI.
        callback.audioPlayer.play(DynamicAdapter.getContext(callback.adapter), "file://" + path, svgaImageView, ivAudio, "dynamic_audio_play.svga");
    }
}
