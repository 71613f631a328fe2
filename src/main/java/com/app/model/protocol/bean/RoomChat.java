package com.app.model.protocol.bean;

/**
 * A message of a live room's chat: who sent it and what.
 */
public class RoomChat {
    private int id;
    private int user_id;
    private String nickname;
    private String content;

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }
}
