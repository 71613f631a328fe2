/*
 * Stand-in for the RTC SDK that carries video and voice calls, which can't be had here: there is
 * no media engine, so joining a call's channel, or showing a remote user's picture, always fails
 * with ERR_NOT_SUPPORTED. Audio mixing (a room's background music) plays the local file through
 * the platform MediaPlayer, reporting its states to the listener as the SDK's event handler does.
 */
package io.agora.rtc;

import android.content.Context;
import android.media.MediaPlayer;

import io.agora.rtc.video.VideoCanvas;

public class RtcEngine {
    public static final int ERR_NOT_SUPPORTED = 4;

    public static RtcEngine create(Context context, String appId) {
        return new RtcEngine();
    }

    /**
     * 0 once joined, a negative error code otherwise.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        return -ERR_NOT_SUPPORTED;
    }

    public int leaveChannel() {
        return 0;
    }

    /** Releases the engine that create made. */
    public static void destroy() {
    }

    public int enableVideo() {
        return 0;
    }

    public int disableVideo() {
        return 0;
    }

    /**
     * 0 once the remote user's picture goes to the canvas, a negative error code otherwise.
     */
    public int setupRemoteVideo(VideoCanvas canvas) {
        return -ERR_NOT_SUPPORTED;
    }

    public static final int AUDIO_MIXING_STATE_PLAYING = 710;
    public static final int AUDIO_MIXING_STATE_PAUSED = 711;
    public static final int AUDIO_MIXING_STATE_STOPPED = 713;
    public static final int AUDIO_MIXING_STATE_FAILED = 714;
    public static final int AUDIO_MIXING_REASON_ALL_LOOPS_COMPLETED = 723;
    public static final int AUDIO_MIXING_REASON_STOPPED_BY_USER = 724;

    /** The SDK's onAudioMixingStateChanged. */
    public interface AudioMixingListener {
        void onAudioMixingStateChanged(int state, int reason);
    }

    private MediaPlayer player;
    private AudioMixingListener mixingListener;
    private int mixingVolume = 100;

    public void setAudioMixingListener(AudioMixingListener listener) {
        mixingListener = listener;
    }

    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        stopPlayer();
        player = new MediaPlayer();
        try {
            player.setDataSource(filePath);
            player.prepare();
        } catch (Exception e) {
            stopPlayer();
            report(AUDIO_MIXING_STATE_FAILED, 0);
            return -1;
        }
        player.setLooping(cycle < 0);
        player.setOnCompletionListener(mp -> report(AUDIO_MIXING_STATE_STOPPED, AUDIO_MIXING_REASON_ALL_LOOPS_COMPLETED));
        adjustAudioMixingVolume(mixingVolume);
        player.start();
        report(AUDIO_MIXING_STATE_PLAYING, 0);
        return 0;
    }

    public int pauseAudioMixing() {
        if (player == null) {
            return -1;
        }
        player.pause();
        report(AUDIO_MIXING_STATE_PAUSED, 0);
        return 0;
    }

    public int resumeAudioMixing() {
        if (player == null) {
            return -1;
        }
        player.start();
        report(AUDIO_MIXING_STATE_PLAYING, 0);
        return 0;
    }

    public int stopAudioMixing() {
        if (player == null) {
            return -1;
        }
        stopPlayer();
        report(AUDIO_MIXING_STATE_STOPPED, AUDIO_MIXING_REASON_STOPPED_BY_USER);
        return 0;
    }

    /** volume 0-100. */
    public int adjustAudioMixingVolume(int volume) {
        mixingVolume = volume;
        if (player != null) {
            player.setVolume(volume / 100f, volume / 100f);
        }
        return 0;
    }

    public int setAudioMixingPosition(int pos) {
        if (player == null) {
            return -1;
        }
        player.seekTo(pos);
        return 0;
    }

    public int getAudioMixingCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public int getAudioMixingDuration() {
        return player == null ? 0 : player.getDuration();
    }

    private void stopPlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void report(int state, int reason) {
        if (mixingListener != null) {
            mixingListener.onAudioMixingStateChanged(state, reason);
        }
    }
}
