package com.app.model.protocol.bean;

import java.util.List;

/**
 * The voice tag's prompts to read out and the allowed length of a recording, in seconds.
 */
public class AudioTag {
    private List<String> contents;
    private int min_duration;
    private int max_duration;

    public List<String> getContents() {
        return contents;
    }

    public int getMin_duration() {
        return min_duration;
    }

    public int getMax_duration() {
        return max_duration;
    }
}
