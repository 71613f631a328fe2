package com.app.model.protocol;

import com.app.model.dao.bean.ChatListDM;

import java.util.List;

/**
 * The signed-in user's conversations as the backend has them.
 */
public class ChatListP extends BaseProtocol {
    private List<ChatListDM> list;

    public List<ChatListDM> getList() {
        return list;
    }
}
