/*
 * Describes one menu entry: title, sub_title, icon, links, a tip count, a warning flag and a
 * banner list. type is write-only and read only through isVisitor, isGroup and isFamily; url and
 * warning_status have getters only, while click_url has a setter only.
 */
package com.app.model.protocol.bean;

import java.util.List;

public class Menu {
    private String type;
    private String title;
    private String sub_title;
    private String icon;
    private String url;
    private String click_url;
    private int tip_num;
    private boolean warning_status;
    private List<Banner> banner;

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public int getTip_num() {
        return tip_num;
    }

    public void setTip_num(int tip_num) {
        this.tip_num = tip_num;
    }

    public boolean isWarning_status() {
        return warning_status;
    }

    public List<Banner> getBanner() {
        return banner;
    }

    public void setBanner(List<Banner> banner) {
        this.banner = banner;
    }

    /**
     * The literal comes first, so a null type makes all three predicates false instead of
     * throwing; any other value also gives false for each.
     */
    public boolean isVisitor() {
        return "visitor".equals(type);
    }

    public boolean isGroup() {
        return "group".equals(type);
    }

    public boolean isFamily() {
        return "family".equals(type);
    }
}
