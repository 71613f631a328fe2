package com.app.model.protocol.bean;

/**
 * What went up: a fortune or charm level ("fortune", "charm") or a medal lit, with its new level,
 * value, name, description and icon.
 */
public class LevelUpgradeInfo {
    private String type;
    private int level;
    private int value;
    private String name;
    private String describe;
    private String icon_url;

    public boolean isCharm() {
        return "charm".equals(type);
    }

    public int getLevel() {
        return level;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public String getDescribe() {
        return describe;
    }

    public String getIcon_url() {
        return icon_url;
    }
}
