/*
 * Holds content, original_content and an int status, set only by the three-argument constructor;
 * there are no getters.
 */
package com.app.model.protocol.bean;

public class Recall {
    private String content;
    private String original_content;
    private int status;

    public Recall() {
    }

    public Recall(String content, String original_content, int status) {
        this.content = content;
        this.original_content = original_content;
        this.status = status;
    }
}
