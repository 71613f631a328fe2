package com.app.model.dao.bean;

/**
 * A stored chat message.
 */
public class ChatMsgDM {
}
