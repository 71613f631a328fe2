/*
 * Carries one tip popup, read through its getter.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.TipPopup;

public class PluginUpdateP extends BaseProtocol {
    private TipPopup tip_popup;

    public TipPopup getTip_popup() {
        return tip_popup;
    }
}
