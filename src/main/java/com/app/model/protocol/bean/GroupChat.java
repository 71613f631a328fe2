/*
 * Carries a group chat's id, name, icon and banners, extending BaseProtocol, along with top price
 * text, a contributor avatar, an is_contribute flag and a mention colour.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

public class GroupChat extends BaseProtocol {
    private int id;
    private String name;
    private String icon_url;
    private List<Banner> banners;
    private String top_price_text;
    private String contribute_avatar_url;
    private boolean is_contribute;
    /**
     * mention_color is a plain string, and its format is not checked here.
     */
    private String mention_color;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public String getTop_price_text() {
        return top_price_text;
    }

    public String getContribute_avatar_url() {
        return contribute_avatar_url;
    }

    public boolean isIs_contribute() {
        return is_contribute;
    }

    public String getMention_color() {
        return mention_color;
    }
}
