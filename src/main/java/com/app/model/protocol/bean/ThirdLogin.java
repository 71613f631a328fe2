/*
 * Holds token, type and extra strings with setters but no getters, so nothing here reads them
 * back.
 */
package com.app.model.protocol.bean;

public class ThirdLogin {
    private String token;
    private String type;
    private String extra;

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
