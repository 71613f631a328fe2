package com.app.model.dao.bean;

/**
 * Extra data of a conversation, kept as JSON in its row: the family a family chat belongs to.
 */
public class ExtInfo {
    private int family_id;

    public int getFamily_id() {
        return family_id;
    }

    public void setFamily_id(int family_id) {
        this.family_id = family_id;
    }
}
