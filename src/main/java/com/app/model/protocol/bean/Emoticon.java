package com.app.model.protocol.bean;

/**
 * One of the app's emoticons: the code that stands for it in text (such as "[微笑]") and its
 * picture.
 */
public class Emoticon {
    private final String code;
    private final int icon;

    public Emoticon(String code, int icon) {
        this.code = code;
        this.icon = icon;
    }

    public String getCode() {
        return code;
    }

    public int getIcon() {
        return icon;
    }
}
