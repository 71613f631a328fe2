/*
 * Holds intimacy display data: the numeric intimacy and its text, a description, an icon count, an
 * SVGA icon url, an upper icon url and a click link, all read-only.
 */
package com.app.model.protocol.bean;

public class IntimacyInfo {
    private int intimacy;
    private String intimacy_text;
    private String describe;
    /**
     * icon_number is held apart from intimacy, and neither is derived from the other here.
     */
    private int icon_number;
    private String svga_icon_url;
    private String upper_icon_url;
    private String click_url;

    public String getClick_url() {
        return click_url;
    }

    public int getIntimacy() {
        return intimacy;
    }

    public String getIntimacy_text() {
        return intimacy_text;
    }

    public String getDescribe() {
        return describe;
    }

    public int getIcon_number() {
        return icon_number;
    }

    public String getSvga_icon_url() {
        return svga_icon_url;
    }

    public String getUpper_icon_url() {
        return upper_icon_url;
    }
}
