/*
 * Holds only an int id, read through its getter.
 */
package com.app.model.protocol.bean;

public class CoreUser {
    private int id;

    public int getId() {
        return id;
    }
}
