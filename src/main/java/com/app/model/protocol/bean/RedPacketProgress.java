/*
 * A timed prompt: tip, end_tip, button_content and a begin_at/end_at pair of longs. type has no
 * getter and is read only through isAudioReply, true just when type equals audio_reply; User
 * embeds one as system_red_packet_progress.
 */
package com.app.model.protocol.bean;

public class RedPacketProgress {
    private String type;
    private String tip;
    private String end_tip;
    private String button_content;
    private long begin_at;
    private long end_at;

    public String getTip() {
        return tip;
    }

    public String getEnd_tip() {
        return end_tip;
    }

    public String getButton_content() {
        return button_content;
    }

    public long getBegin_at() {
        return begin_at;
    }

    public long getEnd_at() {
        return end_at;
    }

    public boolean isAudioReply() {
        return "audio_reply".equals(type);
    }
}
