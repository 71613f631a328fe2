package com.app.model.protocol.bean;

/**
 * An incoming message announced at the top of the screen: who sent it and what it says.
 */
public class Notify {
    private boolean chat_list_show;
    private String style;
    private int user_id;
    private String nickname;
    private String avatar_url;
    private String content;

    public boolean isChat_list_show() {
        return chat_list_show;
    }

    public boolean isNormalStyleOne() {
        return "normal_one".equals(style);
    }

    public boolean isNormalStyleTwo() {
        return "normal_two".equals(style);
    }

    public int getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getContent() {
        return content;
    }
}
