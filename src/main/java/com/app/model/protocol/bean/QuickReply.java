/*
 * A saved reply: a String id, remark text, an audio URL and an int duration, all read-only.
 */
package com.app.model.protocol.bean;

public class QuickReply {
    private String id;
    private String remark;
    private String audio_url;
    private int duration;

    public String getAudio_url() {
        return audio_url;
    }

    public int getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public String getRemark() {
        return remark;
    }
}
