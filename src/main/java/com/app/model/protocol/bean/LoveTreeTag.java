/*
 * Holds a tag picture url and a client link, both read-only.
 */
package com.app.model.protocol.bean;

public class LoveTreeTag {
    private String tag_url;
    private String client_url;

    public String getTag_url() {
        return tag_url;
    }

    public String getClient_url() {
        return client_url;
    }
}
