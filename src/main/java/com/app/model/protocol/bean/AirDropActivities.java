/*
 * Holds an air drop activity's scene, level art, progress and flags; only receive_status and ws
 * can be changed after building.
 */
package com.app.model.protocol.bean;

public class AirDropActivities {
    private String id;
    private String scene;
    private String scene_id;
    private int level;
    private String level_icon_url;
    private String level_big_icon_svga_url;
    private String detonate_svga_url;
    private int progress_bar;
    private int timeout;
    private boolean is_support;
    private boolean show_big_icon;
    private boolean receive_status;
    private boolean ws;

    public String getId() {
        return id;
    }

    public String getScene() {
        return scene;
    }

    public String getScene_id() {
        return scene_id;
    }

    public int getLevel() {
        return level;
    }

    public String getLevel_icon_url() {
        return level_icon_url;
    }

    public String getLevel_big_icon_svga_url() {
        return level_big_icon_svga_url;
    }

    public String getDetonate_svga_url() {
        return detonate_svga_url;
    }

    public int getProgress_bar() {
        return progress_bar;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isIs_support() {
        return is_support;
    }

    public boolean isShow_big_icon() {
        return show_big_icon;
    }

    public boolean isReceive_status() {
        return receive_status;
    }

    /**
     * Lets a caller mark the drop received without any other field changing.
     */
    public void setReceive_status(boolean receive_status) {
        this.receive_status = receive_status;
    }

    public boolean isWs() {
        return ws;
    }

    public void setWs(boolean ws) {
        this.ws = ws;
    }

    /**
     * True only for the exact scene "family"; a null scene gives false.
     */
    public boolean isFamily() {
        return "family".equals(scene);
    }

    /**
     * A null scene_id counts as different: scene_id "7" with id "7" gives false, with "8" or a
     * null scene_id gives true.
     */
    public boolean isNotSameId(String id) {
        return scene_id == null || !scene_id.equals(id);
    }
}
