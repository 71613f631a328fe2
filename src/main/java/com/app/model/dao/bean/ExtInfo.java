package com.app.model.dao.bean;

/**
 * Extra data of a conversation, kept as JSON in its row: the family a family chat belongs to.
 */
public class ExtInfo {
    private int family_id;
    /** 1 while the family's voice room is open. */
    private int voice_room_status;

    public int getFamily_id() {
        return family_id;
    }

    public void setFamily_id(int family_id) {
        this.family_id = family_id;
    }

    public void setVoice_room_status(int voice_room_status) {
        this.voice_room_status = voice_room_status;
    }
}
