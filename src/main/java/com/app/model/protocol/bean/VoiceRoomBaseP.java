package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/** A voice room as its screens name it: its id. */
public class VoiceRoomBaseP extends BaseProtocol {
    private int id;

    public int getId() {
        return id;
    }
}
