package com.app.model.protocol;

import com.app.model.protocol.bean.RoomBackground;

import java.util.List;

/** The decorations a family's voice room can have: its backgrounds, the one in use selected. */
public class FamilyDecorateP extends BaseProtocol {
    private List<RoomBackground> backgrounds;

    public List<RoomBackground> getBackgrounds() {
        return backgrounds;
    }
}
