package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class FamilyVoiceRoomP extends BaseProtocol {
    private int error_code;

    public int getError_code() {
        return error_code;
    }
}
