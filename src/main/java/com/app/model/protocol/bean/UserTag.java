/*
 * Wraps a list of strings that can be read and replaced whole.
 */
package com.app.model.protocol.bean;

import java.util.List;

public class UserTag {
    private List<String> list;

    public List<String> getList() {
        return list;
    }

    /**
     * Keeps the given list itself, not a copy.
     */
    public void setList(List<String> list) {
        this.list = list;
    }
}
