/*
 * Pairs a feedback type code with its content text, both read-only.
 */
package com.app.model.protocol.bean;

public class FeedBackType {
    private String type;
    private String content;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
