package com.app.model.protocol;

public class LoveStoryListP extends BaseProtocol {
    private String title;
    private String icon;
    private String client_url;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getClient_url() {
        return client_url;
    }
}
