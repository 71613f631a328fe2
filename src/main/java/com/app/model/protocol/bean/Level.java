/*
 * Holds a level number, its value, a description, an icon url and a click link.
 */
package com.app.model.protocol.bean;

public class Level implements java.io.Serializable {
    /**
     * level, value and describe are public and can be written directly, so setLevel is not the
     * only way to change level.
     */
    public int level;
    public int value;
    public String describe;
    private String level_icon_url;
    private String click_url;

    public String getLevel_icon_url() {
        return level_icon_url;
    }

    public void setLevel_icon_url(String level_icon_url) {
        this.level_icon_url = level_icon_url;
    }

    public String getClick_url() {
        return click_url;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
