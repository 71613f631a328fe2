/*
 * Pairs a click link with a preview url, both read-only.
 */
package com.app.model.protocol.bean;

public class LoveStory {
    private String click_url;
    private String preview_url;

    public String getClick_url() {
        return click_url;
    }

    public String getPreview_url() {
        return preview_url;
    }
}
