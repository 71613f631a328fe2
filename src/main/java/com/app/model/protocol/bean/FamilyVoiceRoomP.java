package com.app.model.protocol.bean;

import java.util.List;

/**
 * A family voice room as the user sees it: its id and family, its name, who is in it, whether the
 * user manages it, and, when the user leaves, how long they stayed.
 */
public class FamilyVoiceRoomP extends VoiceRoomBaseP {
    private int error_code;
    private int family_id;
    private String name;
    private List<User> users;
    private boolean manager;
    private String duration_text;
    private String share_image_url;

    public int getFamily_id() {
        return family_id;
    }

    public String getName() {
        return name;
    }

    public List<User> getUsers() {
        return users;
    }

    public boolean isManager() {
        return manager;
    }

    public String getDuration_text() {
        return duration_text;
    }

    public int getError_code() {
        return error_code;
    }

    /** The room's picture, to share. */
    public String getShare_image_url() {
        return share_image_url;
    }
}
