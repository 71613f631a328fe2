package com.app.model.protocol.bean;

public class Notify {
    private boolean chat_list_show;
    private String style;

    public boolean isChat_list_show() {
        return chat_list_show;
    }

    public boolean isNormalStyleOne() {
        return "normal_one".equals(style);
    }

    public boolean isNormalStyleTwo() {
        return "normal_two".equals(style);
    }
}
