/*
 * Serializable pair of a share type string and a room_user_id, both read-only.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class ShareParam implements Serializable {
    private String type;
    private int room_user_id;

    public String getType() {
        return type;
    }

    public int getRoom_user_id() {
        return room_user_id;
    }
}
