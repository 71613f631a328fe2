/*
 * Holds one picture emoticon: an id, text content, a file url, width, height and a keyword. Only
 * content can be changed after creation, through setContent, and every other field is read-only.
 */
package com.app.model.protocol.bean;

public class EmoticonImage {
    private String id;
    private String content;
    private String file_url;
    private int width;
    private int height;
    private String emoticon_keyword;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFile_url() {
        return file_url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getEmoticon_keyword() {
        return emoticon_keyword;
    }
}
