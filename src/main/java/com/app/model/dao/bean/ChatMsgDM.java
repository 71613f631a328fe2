package com.app.model.dao.bean;

import com.app.model.protocol.bean.Chat;

/**
 * A chat message as the message list keeps it: the message of the chat protocol, plus the call
 * bubbles ("dialog/video", "dialog/audio") a tap on which starts a call of that kind.
 */
public class ChatMsgDM extends Chat {

    public boolean isDialogVideo() {
        return "dialog/video".equals(getContent_type());
    }

    public boolean isDialogAudio() {
        return "dialog/audio".equals(getContent_type());
    }
}
