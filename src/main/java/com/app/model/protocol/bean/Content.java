/*
 * Wraps one content string; Chat.getContentObject parses a message's content JSON into this.
 */
package com.app.model.protocol.bean;

public class Content {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
