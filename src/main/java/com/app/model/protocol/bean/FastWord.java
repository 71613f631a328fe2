/*
 * Holds one ready-made phrase, an id and its text, both read-only.
 */
package com.app.model.protocol.bean;

public class FastWord {
    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
