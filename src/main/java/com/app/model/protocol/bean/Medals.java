package com.app.model.protocol.bean;

public class Medals {
    private String image_url;

    public String getImage_url() {
        return image_url;
    }
}
