package com.app.model.protocol.bean;

public class Topic {
    private String content;

    public String getContent() {
        return content;
    }
}
