package com.app.model.protocol;

import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.TabMenu;

import java.util.List;

public class LiveRoomP extends BaseProtocol {
    private List<TabMenu> tabs;
    private List<Room> rooms;

    public List<TabMenu> getTabs() {
        return tabs;
    }

    public void setRooms(List<Room> rooms) {
        this.rooms = rooms;
    }
}
