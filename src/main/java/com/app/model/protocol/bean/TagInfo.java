/*
 * Serializable tag with a title, a tagvalue, an int icon, a tag_url and an svga flag. The
 * constructors set title and tagvalue, the third also icon; tag_url and svga have no setter.
 */
package com.app.model.protocol.bean;

public class TagInfo implements java.io.Serializable {
    private String title;
    private String tagvalue;
    /**
     * An int that stays 0 when the no-argument or two-argument constructor is used.
     */
    private int icon;
    private String tag_url;
    private boolean svga;

    public TagInfo() {
    }

    public TagInfo(String title, String tagvalue) {
        this.title = title;
        this.tagvalue = tagvalue;
    }

    public TagInfo(String title, String tagvalue, int icon) {
        this.title = title;
        this.tagvalue = tagvalue;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTagvalue() {
        return tagvalue;
    }

    public String getTag_url() {
        return tag_url;
    }

    public boolean isSvga() {
        return svga;
    }
}
