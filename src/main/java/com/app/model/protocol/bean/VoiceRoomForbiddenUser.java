/*
 * Adds read-only profile fields and content to CoreUser. Two integer codes are turned into yes/no
 * checks.
 */
package com.app.model.protocol.bean;

public class VoiceRoomForbiddenUser extends CoreUser {
    private String nickname;
    private String avatar_url;
    private int sex;
    /**
     * Age is kept as text, not as a number.
     */
    private String age;
    private String content;
    private int id_card_status;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public int getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getContent() {
        return content;
    }

    /**
     * Only sex code 1 counts as a man; 0 or any other value gives false.
     */
    public boolean isMan() {
        return sex == 1;
    }

    /**
     * Only status 1 counts as verified; any other value gives false.
     */
    public boolean isAuthIdCard() {
        return id_card_status == 1;
    }
}
