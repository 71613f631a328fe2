/*
 * Holds an image URL and a click URL, both read-only through getters.
 */
package com.app.model.protocol.bean;

public class Mount {
    private String image_url;
    private String click_url;

    public String getImage_url() {
        return image_url;
    }

    public String getClick_url() {
        return click_url;
    }
}
