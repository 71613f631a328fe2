package com.app.model.protocol.bean;

public class DynamicConfiguration {
    private int min_audio_duration;
    private int min_video_duration;

    public int getMin_audio_duration() {
        return min_audio_duration;
    }

    public int getMin_video_duration() {
        return min_video_duration;
    }
}
