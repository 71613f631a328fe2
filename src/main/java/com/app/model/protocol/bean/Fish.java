package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * An ad: its kind (banner, dialog, float_window), picture and link.
 */
public class Fish implements Serializable {
    private String type;
    private String image_url;
    private String click_url;

    public String getType() {
        return type;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getClick_url() {
        return click_url;
    }
}
