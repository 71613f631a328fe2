package com.app.model.protocol;

import com.app.model.dao.bean.ChatMsgDM;

import java.util.List;

/**
 * A page of one-to-one chat messages, oldest first.
 */
public class ChatMsgListP extends BaseProtocol {
    private List<ChatMsgDM> chats;

    public List<ChatMsgDM> getChats() {
        return chats;
    }
}
