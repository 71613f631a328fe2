/*
 * Tells whether one ability, named by type, is available, with recharge details attached.
 */
package com.app.model.protocol.bean;

public class GroupAbilitie {
    private String type;
    private boolean is_available;
    private Recharge recharge;

    public String getType() {
        return type;
    }

    public boolean isIs_available() {
        return is_available;
    }

    public Recharge getRecharge() {
        return recharge;
    }
}
