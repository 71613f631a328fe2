/*
 * Wraps a single tip popup, which may be null and is returned as is.
 */
package com.app.model.protocol.bean;

public class LoveTree {
    private TipPopup tip_popup;

    public TipPopup getTip_popup() {
        return tip_popup;
    }
}
