/*
 * Carries a list of room chats, read through one getter.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.RoomChat;

import java.util.List;

public class RoomChatListP extends BaseProtocol {
    private List<RoomChat> chats;

    public List<RoomChat> getChats() {
        return chats;
    }
}
