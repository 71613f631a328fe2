package com.app.model.protocol.bean;

public class Medals {
    private String image_url;
    /** The medal's name. */
    private String name;
    /** Whether the user has lit it (earned it). */
    private boolean is_light;

    public String getImage_url() {
        return image_url;
    }

    public String getName() {
        return name;
    }

    public boolean isIs_light() {
        return is_light;
    }
}
