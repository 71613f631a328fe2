/*
 * Holds one int id, read through its getter.
 */
package com.app.model.protocol.bean;

public class Televisions {
    private int id;

    public int getId() {
        return id;
    }
}
