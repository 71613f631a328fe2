/*
 * Holds an image in up to three forms, a full-size url, a preview url and a local path, plus a
 * stored-copy url, a size, text content and emoticon keyword and id. Most fields are writable so
 * an instance can be filled step by step. size, content and the two emoticon fields have setters
 * but no getters here.
 */
package com.app.model.protocol.bean;

public class Image {
    private String big_url;
    private String preview_url;
    private String local_url;
    /**
     * size is a string, so it must be set already formatted, and nothing here parses it.
     */
    private String size;
    /**
     * file_oss_url is kept apart from big_url and preview_url; none of these is derived from
     * another.
     */
    private String file_oss_url;
    private String content;
    private String emoticon_keyWord;
    private String emoticonId;

    public String getLocal_url() {
        return local_url;
    }

    public String getBig_url() {
        return big_url;
    }

    public void setBig_url(String big_url) {
        this.big_url = big_url;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }

    public void setLocal_url(String local_url) {
        this.local_url = local_url;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getFile_oss_url() {
        return file_oss_url;
    }

    public void setFile_oss_url(String file_oss_url) {
        this.file_oss_url = file_oss_url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEmoticon_keyWord(String emoticon_keyWord) {
        this.emoticon_keyWord = emoticon_keyWord;
    }

    public void setEmoticonId(String emoticonId) {
        this.emoticonId = emoticonId;
    }
}
