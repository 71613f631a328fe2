/*
 * Holds one client_url string, exposed only through its getter.
 */
package com.app.model.protocol.bean;

public class PurviewNotify {
    private String client_url;

    public String getClient_url() {
        return client_url;
    }
}
