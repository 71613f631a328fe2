/*
 * Runnable, posted from AudioDownloadCallback, that makes the given row the adapter's single
 * playing row and starts the clip. It first restores the previously playing row, then records the
 * new holder and its position, and only then calls the shared AudioPlayer with the local file.
 */
package recommend.ui;

import com.braletia.shape.AnsenImageView;
import com.app.svga.SVGAImageView;

public class PlayAudioTask implements Runnable {
    public final AudioDownloadCallback callback;
    public final SVGAImageView svAudioPlay;
    public final String path;
    public final AnsenImageView ansenImageView;

    public PlayAudioTask(AudioDownloadCallback callback, SVGAImageView svAudioPlay, String path, AnsenImageView ansenImageView) {
        this.callback = callback;
        this.svAudioPlay = svAudioPlay;
        this.path = path;
        this.ansenImageView = ansenImageView;
    }

    @Override
    public void run() {
        // This must run before playingHolder is overwritten, or the old row would keep its
        // animation running.
        callback.adapter.resetPlayingView();
        callback.adapter.playingHolder = callback.holder;
        callback.adapter.playingPosition = callback.holder.getAdapterPosition();
        callback.player.play(svAudioPlay.getContext(),
                "file://" + path,
                svAudioPlay, ansenImageView,
                "dynamic_audio_play.svga");
    }
}
