/*
 * Holds a page of rooms with tab menus and recommended rooms; unlike most replies here, rooms,
 * keyword and current_page can be set after the object exists, which changes what isLastPaged
 * reports.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.TabMenu;

import java.util.List;

public class LiveRoomP extends BaseProtocol {
    private List<TabMenu> tabs;
    private List<Room> rooms;
    /** Rooms to recommend on a follow tab none of whose anchors is live. */
    private List<Room> recommend_rooms;
    private int current_page;
    private int total_page;
    /** What a room search looks for. */
    private String keyword;

    public List<TabMenu> getTabs() {
        return tabs;
    }

    public void setRooms(List<Room> rooms) {
        this.rooms = rooms;
    }

    public List<Room> getRooms() {
        return rooms;
    }

    public List<Room> getRecommend_rooms() {
        return recommend_rooms;
    }

    public int getCurrent_page() {
        return current_page;
    }

    /**
     * Reads the current_page that setCurrent_page may have changed: setting 3 with total_page 5
     * gives false, setting 5 gives true.
     */
    public boolean isLastPaged() {
        return current_page >= total_page;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Changing the page number here directly shifts the result of isLastPaged.
     */
    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }
}
