package com.app.model.protocol.bean;

import java.io.Serializable;

public class Fish implements Serializable {
    private String type;

    public String getType() {
        return type;
    }
}
