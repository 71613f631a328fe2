package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * What opening a family's voice room starts from: the room's id, its family and the name it
 * will be opened with.
 */
public class VoiceRoomPrepare extends BaseProtocol {
    private String id;
    private int family_id;
    private String family_name;
    private String avatar_url;
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public int getFamily_id() {
        return family_id;
    }

    public String getFamily_name() {
        return family_name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getName() {
        return name;
    }
}
