/*
 * Stand-in for the RTC SDK that carries video and voice calls, which can't be had here: there is
 * no media engine, so joining a call's channel, or showing a remote user's picture, always fails
 * with ERR_NOT_SUPPORTED.
 */
package io.agora.rtc;

import android.content.Context;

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

    /**
     * 0 once the remote user's picture goes to the canvas, a negative error code otherwise.
     */
    public int setupRemoteVideo(VideoCanvas canvas) {
        return -ERR_NOT_SUPPORTED;
    }
}
