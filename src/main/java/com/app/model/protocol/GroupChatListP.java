package com.app.model.protocol;

import com.app.model.protocol.bean.GroupChat;

import java.util.List;

/** The group chats the user is in. */
public class GroupChatListP extends BaseProtocol {
    private List<GroupChat> groups;

    public List<GroupChat> getGroups() {
        return groups;
    }
}
