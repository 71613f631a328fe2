package app.dynamic;

import com.braletia.shape.AnsenImageView;
import com.app.svga.SVGAImageView;
import com.app.util.MLog;

public class AudioPlayRunnable implements Runnable {

    public final AudioDownloadCallback callback;
    public final String path;
    public final SVGAImageView svgaView;
    public final AnsenImageView ivAudio;

    public AudioPlayRunnable(AudioDownloadCallback callback, String path, SVGAImageView svgaView, AnsenImageView ivAudio) {
        this.callback = callback;
        this.path = path;
        this.svgaView = svgaView;
        this.ivAudio = ivAudio;
    }

    @Override
    public void run() {
        // The reset must come before currentHolder changes, or the old row keeps its playing
        // animation.
        callback.adapter.resetAudioState();
        callback.adapter.currentHolder = callback.holder;
        // This is the position at run time; it is -1 once the holder is unbound.
        callback.adapter.nowPlayPosition = callback.holder.getAdapterPosition();
        MLog.i("jdoe", "playAudioAndSvga:nowPlayPosition-->" + callback.adapter.nowPlayPosition);
        callback.audioPlayer.play(callback.adapter.context, "file://" + path, svgaView, ivAudio, "dynamic_audio_play.svga");
    }
}
