/*
 * Holds a game's content and its result as two plain strings, both readable and writable, with no
 * checks or derived values.
 */
package com.app.model.protocol.bean;

public class Game {
    private String content;
    private String result;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
