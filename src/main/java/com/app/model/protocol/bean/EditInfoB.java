/*
 * Describes one editable profile row: a key naming the field, its title, an int type, current
 * content, a default value and tag data. The is-checks match key against fixed names and return
 * false when key is null.
 */
package com.app.model.protocol.bean;

public class EditInfoB {
    private String key;
    private String title;
    private int type;
    private String content;
    private String defaultValue;
    private UserTag tagData;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public UserTag getTagData() {
        return tagData;
    }

    public boolean canSelect() {
        // A row is selectable only when key is non-null and non-empty. A row without a key also
        // fails every is-check below.
        return key != null && !key.isEmpty();
    }

    public boolean isNickName() {
        return "nickname".equals(key);
    }

    public boolean isMonologue() {
        return "monologue".equals(key);
    }

    public boolean isOccupation() {
        return "occupation".equals(key);
    }

    public boolean isHomeTown() {
        return "hometown".equals(key);
    }
}
