/*
 * Describes a red packet and its sender: an id, an action, the scene with scene_id and family_id,
 * a status with text, a description, a now_at long, a client_url, and the sender's nickname,
 * avatar, sex, badges and three Level objects. The three-argument constructor fills only action,
 * scene and scene_id; other values come in through setters or keep their defaults. Two groups of
 * predicates classify action and scene by literal comparison.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class RedPacket extends BaseProtocol {
    private int id;
    private String action;
    private String scene;
    /**
     * scene_id is a String with a setter only, while family_id is an int with a getter only; the
     * two are stored independently.
     */
    private String scene_id;
    private int family_id;
    /**
     * status and status_text have separate setters, so a caller changing one must change the other
     * to keep them consistent.
     */
    private int status;
    private String status_text;
    private String description;
    /**
     * A plain long with getter and setter; this class gives it no unit.
     */
    private long now_at;
    private String client_url;
    private String nickname;
    private String avatar_url;
    /**
     * From sex down to live_level_info the sender fields have setters but no getters, so this
     * class only stores them.
     */
    private int sex;
    private int real_person_status;
    private String noble_frame_url;
    private String noble_icon_url;
    private Level fortune_level_info;
    private Level charm_level_info;
    private Level live_level_info;

    public RedPacket() {
    }

    /**
     * Leaves id, status, now_at, family_id and every sender field at 0, null or false until set.
     */
    public RedPacket(String action, String scene, String scene_id) {
        this.action = action;
        this.scene = scene;
        this.scene_id = scene_id;
    }

    public int getId() {
        return id;
    }

    /**
     * Changing action switches which of isSendRedPacket, isSystemRedPacket and isUserRedPacket is
     * true.
     */
    public void setAction(String action) {
        this.action = action;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setScene_id(String scene_id) {
        this.scene_id = scene_id;
    }

    public int getFamily_id() {
        return family_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getNow_at() {
        return now_at;
    }

    public void setNow_at(long now_at) {
        this.now_at = now_at;
    }

    public String getClient_url() {
        return client_url;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setReal_person_status(int real_person_status) {
        this.real_person_status = real_person_status;
    }

    public void setNoble_frame_url(String noble_frame_url) {
        this.noble_frame_url = noble_frame_url;
    }

    public void setNoble_icon_url(String noble_icon_url) {
        this.noble_icon_url = noble_icon_url;
    }

    public void setFortune_level_info(Level fortune_level_info) {
        this.fortune_level_info = fortune_level_info;
    }

    public void setCharm_level_info(Level charm_level_info) {
        this.charm_level_info = charm_level_info;
    }

    public void setLive_level_info(Level live_level_info) {
        this.live_level_info = live_level_info;
    }

    /**
     * The three action predicates test the same field against different literals, so at most one
     * is true; a null or unlisted action makes all three false.
     */
    public boolean isSendRedPacket() {
        return "send_redpacket".equals(action);
    }

    public boolean isSystemRedPacket() {
        return "system".equals(action);
    }

    public boolean isUserRedPacket() {
        return "user".equals(action);
    }

    /**
     * Scene predicates work the same way over scene: one holds for each of chat, group, family,
     * live and voice_room, none for null or any other value.
     */
    public boolean isFromChat() {
        return "chat".equals(scene);
    }

    public boolean isFromGroup() {
        return "group".equals(scene);
    }

    public boolean isFromFamily() {
        return "family".equals(scene);
    }

    public boolean isFromLive() {
        return "live".equals(scene);
    }

    /**
     * True only when scene equals voice_room.
     */
    public boolean isFromLantaRen() {
        return "voice_room".equals(scene);
    }
}
