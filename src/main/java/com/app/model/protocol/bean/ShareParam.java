package com.app.model.protocol.bean;

public class ShareParam {
    private String type;
    private int room_user_id;

    public String getType() {
        return type;
    }

    public int getRoom_user_id() {
        return room_user_id;
    }
}
