/*
 * Holds one dialog button: its kind, title, price text, lock flag, an optional tip popup and a
 * client link, all read through getters. error_code has a setter but no getter, so it can only be
 * written from outside.
 */
package com.app.model.protocol.bean;

public class DialogButton {
    private String type;
    private String title;
    private String price_text;
    private boolean is_lock;
    private TipPopup tip_popup;
    private int error_code;
    private String client_url;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice_text() {
        return price_text;
    }

    public boolean isIs_lock() {
        return is_lock;
    }

    public TipPopup getTip_popup() {
        return tip_popup;
    }

    public String getClient_url() {
        return client_url;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }
}
