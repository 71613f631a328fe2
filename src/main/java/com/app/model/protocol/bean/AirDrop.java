package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * What an air drop gave: the gift and how many.
 */
public class AirDrop extends BaseProtocol {
    private String name;
    private String image_url;
    private int num;

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getNum() {
        return num;
    }
}
