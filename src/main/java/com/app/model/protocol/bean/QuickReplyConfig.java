package com.app.model.protocol.bean;

/**
 * The rules for quick voice replies: a tip that blocks making new ones (create_tip), the remark's
 * hint and length, and the recording's length in seconds.
 */
public class QuickReplyConfig {
    private String create_tip;
    private String remark_tip;
    private int max_length;
    private int min_length;
    private int max_duration;
    private int min_duration;

    public String getCreate_tip() {
        return create_tip;
    }

    public String getRemark_tip() {
        return remark_tip;
    }

    public int getMax_length() {
        return max_length;
    }

    public int getMin_length() {
        return min_length;
    }

    public int getMax_duration() {
        return max_duration;
    }

    public int getMin_duration() {
        return min_duration;
    }
}
