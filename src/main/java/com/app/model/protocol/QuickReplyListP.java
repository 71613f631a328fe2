package com.app.model.protocol;

import com.app.model.protocol.bean.QuickReply;
import com.app.model.protocol.bean.QuickReplyConfig;

import java.util.List;

public class QuickReplyListP extends BaseProtocol {
    private List<QuickReply> quick_replies;
    private QuickReplyConfig config;

    public QuickReplyConfig getConfig() {
        return config;
    }

    public List<QuickReply> getQuick_replies() {
        return quick_replies;
    }
}
