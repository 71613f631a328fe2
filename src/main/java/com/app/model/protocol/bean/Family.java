/*
 * Carries a family, extending BaseProtocol: its profile, level, rank, member count, banners, role
 * flags and voice room. Standing comes from three booleans, and isManager combines patriarch and
 * elder. Several fields (id, role, join_condition, voice_room_id, update_type, action,
 * redPacketId, sign_in) have setters, so an instance can be changed after it is built, and the
 * rest is read-only.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

public class Family extends BaseProtocol {
    private int id;
    private String name;
    private String descriptions;
    private String avatar_url;
    private String avatar_frame_url;
    private int level;
    private String level_icon_url;
    /**
     * level holds the bare number while level_info holds a Level with its own level, icon and
     * link. This class does not keep the two in step.
     */
    private Level level_info;
    private String rank;
    private int user_num;
    private String active_score_text;
    private TagInfo tag;
    private List<Banner> banners;
    private String update_type;
    private String action;
    private int status;
    private String redPacketId;
    private boolean sign_in;
    private boolean patriarch;
    private boolean elder;
    private boolean tourist;
    private boolean is_support_voice_room;
    private VoiceRoom voice_room;
    /**
     * voice_room_id is stored apart from the voice_room object and has its own setter, so changing
     * one does not update the other.
     */
    private int voice_room_id;
    private int voice_room_status;
    private int report_time;
    private int voice_room_report_time;
    private List<User> users;
    /**
     * role is an int with its own setter, independent of the patriarch, elder and tourist
     * booleans, so setRole does not change what isManager() returns.
     */
    private int role;
    /** Who may join: anyone at once (0), on a manager's approval (1), no one (2). */
    private int join_condition;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getAvatar_frame_url() {
        return avatar_frame_url;
    }

    public int getLevel() {
        return level;
    }

    public String getLevel_icon_url() {
        return level_icon_url;
    }

    public Level getLevel_info() {
        return level_info;
    }

    public String getRank() {
        return rank;
    }

    public int getUser_num() {
        return user_num;
    }

    public String getActive_score_text() {
        return active_score_text;
    }

    public TagInfo getTag() {
        return tag;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public String getUpdate_type() {
        return update_type;
    }

    public String getAction() {
        return action;
    }

    public int getStatus() {
        return status;
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public void setSign_in(boolean sign_in) {
        this.sign_in = sign_in;
    }

    public boolean isPatriarch() {
        return patriarch;
    }

    public boolean isElder() {
        return elder;
    }

    public boolean isTourist() {
        return tourist;
    }

    public boolean isIs_support_voice_room() {
        return is_support_voice_room;
    }

    public VoiceRoom getVoice_room() {
        return voice_room;
    }

    public int getVoice_room_id() {
        return voice_room_id;
    }

    public void setVoice_room_id(int voice_room_id) {
        this.voice_room_id = voice_room_id;
    }

    public int getVoice_room_status() {
        return voice_room_status;
    }

    public int getReport_time() {
        return report_time;
    }

    public int getVoice_room_report_time() {
        return voice_room_report_time;
    }

    public boolean isManager() {
        // True when patriarch or elder is set. tourist does not count and role is not consulted.
        // For example, patriarch=false and elder=true gives true.
        return patriarch || elder;
    }

    /** A few of the members, for their avatars. */
    public List<User> getUsers() {
        return users;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setUpdate_type(String update_type) {
        // Replaces update_type outright, with no check on its value.
        this.update_type = update_type;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getJoin_condition() {
        return join_condition;
    }

    public void setJoin_condition(int join_condition) {
        // Stores any int without checking it against the three values listed on the field.
        this.join_condition = join_condition;
    }
}
