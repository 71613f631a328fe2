/*
 * Holds one entry under a dynamic, either a comment or a like as told by type, extending
 * BaseProtocol. It carries the acting user's id, name, avatar, sex and badges, the text or image,
 * and the kind of feed it belongs to. The is-checks put the fixed string first in equals, so a
 * null type or feed_type gives false rather than an exception.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class DynamicComment extends BaseProtocol {
    private int id;
    private int user_id;
    private String feed_id;
    private String nickname;
    private String avatar_url;
    private int sex;
    private String noble_icon_url;
    private boolean real_person_status;
    private boolean is_landlord;
    private String message;
    private String show_at_text;
    private String image_url;
    private String type;
    private String feed_type;

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getFeed_id() {
        return feed_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public int getSex() {
        return sex;
    }

    public String getNoble_icon_url() {
        return noble_icon_url;
    }

    public boolean isReal_person_status() {
        return real_person_status;
    }

    public boolean isIs_landlord() {
        return is_landlord;
    }

    public String getMessage() {
        return message;
    }

    public String getShow_at_text() {
        return show_at_text;
    }

    public String getImage_url() {
        return image_url;
    }

    /**
     * Nobility is judged from the icon url alone: any non-null, non-empty url counts, and there is
     * no separate flag.
     */
    public boolean isNoble() {
        return noble_icon_url != null && !noble_icon_url.isEmpty();
    }

    public boolean isComment() {
        // isComment and isLike are not complements: a type other than these two literals makes
        // both false.
        return "comment".equals(type);
    }

    public boolean isLike() {
        return "like".equals(type);
    }

    public boolean isVideo() {
        return "video".equals(feed_type);
    }
}
