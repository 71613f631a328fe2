package com.app.model.protocol;

/**
 * What a share carries: the link and the title, text and picture it shows with.
 */
public class ShareP extends BaseProtocol {
    private String title;
    private String description;
    private String url;
    private String image_url;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getImage_url() {
        return image_url;
    }
}
