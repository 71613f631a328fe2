/*
 * Wraps one content string set by the constructor.
 */
package com.app.model.protocol.bean;

public class Topic {
    private String content;

    public Topic() {
    }

    public Topic(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
