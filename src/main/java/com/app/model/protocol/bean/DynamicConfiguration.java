package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * Limits of a new dynamic: clip and video lengths in seconds, how many pictures, and whether it
 * may go out with text alone.
 */
public class DynamicConfiguration extends BaseProtocol {
    private int min_audio_duration;
    private int min_video_duration;
    private int max_audio_duration;
    private int max_video_duration;
    private int max_image_count;
    private boolean can_publish_without_media;

    public int getMin_audio_duration() {
        return min_audio_duration;
    }

    public int getMin_video_duration() {
        return min_video_duration;
    }

    public int getMax_audio_duration() {
        return max_audio_duration;
    }

    public int getMax_video_duration() {
        return max_video_duration;
    }

    public int getMax_image_count() {
        return max_image_count;
    }

    public boolean isCan_publish_without_media() {
        return can_publish_without_media;
    }
}
