package com.app.model.protocol;

import com.app.model.protocol.bean.QuickReply;

import java.util.List;

public class QuickReplyListP extends BaseProtocol {
    private List<QuickReply> quick_replies;

    public List<QuickReply> getQuick_replies() {
        return quick_replies;
    }
}
