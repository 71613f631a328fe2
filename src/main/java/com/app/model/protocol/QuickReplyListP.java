package com.app.model.protocol;

import com.app.model.protocol.bean.QuickReply;

import java.util.List;

/**
 * The signed-in user's quick replies, with the rules for adding a quick voice: a tip that blocks
 * adding, the voice's duration limits (seconds, 0 for none) and the remark's length limits.
 */
public class QuickReplyListP extends BaseProtocol {
    private List<QuickReply> quick_replies;
    private String create_tip;
    private String remark_tip;
    private int max_duration;
    private int min_duration;
    private int max_length;
    private int min_length;

    public List<QuickReply> getQuick_replies() {
        return quick_replies;
    }

    public String getCreate_tip() {
        return create_tip;
    }

    public String getRemark_tip() {
        return remark_tip;
    }

    public int getMax_duration() {
        return max_duration;
    }

    public int getMin_duration() {
        return min_duration;
    }

    public int getMax_length() {
        return max_length;
    }

    public int getMin_length() {
        return min_length;
    }
}
