/*
 * Serializable topic card: id, name, subtitle, description, two images, a background URL, two
 * background color strings, a user_amount text, a click_url and two flags. Every field has a
 * getter only, so within this class values keep their defaults unless filled from outside.
 */
package com.app.model.protocol.bean;

public class TopicSquare implements java.io.Serializable {
    private int id;
    private String name;
    private String sub_title;
    private String describe;
    private String image;
    private String bg_url;
    private String bg_image;
    /**
     * Colors are kept as strings; nothing here parses or checks them, so a malformed value
     * surfaces only where it is used.
     */
    private String start_bg_color;
    private String end_bg_color;
    /**
     * A String, not a number, so callers get display text and must not expect to do arithmetic on
     * it.
     */
    private String user_amount;
    private String click_url;
    /**
     * is_show_join_talk and can_click are independent flags; neither is derived from the other or
     * from click_url.
     */
    private boolean is_show_join_talk;
    private boolean can_click;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getDescribe() {
        return describe;
    }

    public String getImage() {
        return image;
    }

    public String getBg_url() {
        return bg_url;
    }

    public String getBg_image() {
        return bg_image;
    }

    public String getStart_bg_color() {
        return start_bg_color;
    }

    public String getEnd_bg_color() {
        return end_bg_color;
    }

    public String getUser_amount() {
        return user_amount;
    }

    public String getClick_url() {
        return click_url;
    }

    public boolean isIs_show_join_talk() {
        return is_show_join_talk;
    }

    public boolean isCan_click() {
        return can_click;
    }
}
