/*
 * Describes a room by its owner's display data (user_id, nickname, avatar, noble icon, nameplate,
 * two Level objects, following) plus a user count, a diamond amount text, a duration text, a
 * violations description, a title flag and a name. The eight-argument constructor fills only the
 * owner fields, as User.toRoom uses it; id, counters, texts, title and name keep their defaults.
 * name is the only field with a setter.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class Room extends BaseProtocol {
    private int id;
    private int user_id;
    private String nickname;
    private String avatar_url;
    private String noble_icon_url;
    private String nameplate_url;
    private Level fortune_level_info;
    private Level live_level_info;
    /**
     * Copied at construction with no setter, so a Room does not follow later changes to its User's
     * follow state.
     */
    private boolean following;
    private int user_num;
    private String diamond_amount_text;
    private String duration_text;
    private String violations_description;
    /**
     * A boolean separate from name; isTitle reads it and nothing here ties it to whether name is
     * set.
     */
    private boolean title;
    /** The room's title, as its anchor set it. */
    private String name;

    public Room() {
    }

    /**
     * Does not take id, so a room built this way reports id 0; callers needing a name must call
     * setName afterwards.
     */
    public Room(int user_id, String nickname, String avatar_url, String noble_icon_url, String nameplate_url,
                Level fortune_level_info, Level live_level_info, boolean following) {
        this.user_id = user_id;
        this.nickname = nickname;
        this.avatar_url = avatar_url;
        this.noble_icon_url = noble_icon_url;
        this.nameplate_url = nameplate_url;
        this.fortune_level_info = fortune_level_info;
        this.live_level_info = live_level_info;
        this.following = following;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getNoble_icon_url() {
        return noble_icon_url;
    }

    public String getNameplate_url() {
        return nameplate_url;
    }

    public Level getFortune_level_info() {
        return fortune_level_info;
    }

    public Level getLive_level_info() {
        return live_level_info;
    }

    public boolean isFollowing() {
        return following;
    }

    public int getUser_num() {
        return user_num;
    }

    public String getDiamond_amount_text() {
        return diamond_amount_text;
    }

    public String getDuration_text() {
        return duration_text;
    }

    public String getViolations_description() {
        return violations_description;
    }

    public boolean isTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    /**
     * The only mutator; every other field is fixed once built or filled from outside.
     */
    public void setName(String name) {
        this.name = name;
    }

    public int getUser_id() {
        return user_id;
    }
}
