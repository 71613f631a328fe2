/*
 * An int auth code and a description, both read-only.
 */
package com.app.model.protocol.bean;

public class UploadIdCard {
    private int auth;
    private String description;

    public int getAuth() {
        return auth;
    }

    public String getDescription() {
        return description;
    }
}
