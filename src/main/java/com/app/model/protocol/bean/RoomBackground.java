package com.app.model.protocol.bean;

/** A background a voice room can show; selected when the room shows it. */
public class RoomBackground implements java.io.Serializable {
    private int id;
    private String name;
    private String image_url;
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public boolean isSelected() {
        return selected;
    }
}
