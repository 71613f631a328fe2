/*
 * Popup content: a title, text, an avatar, a user_id, a from string and two int timings. Only
 * avatar_url and user_id have setters, so code can change the person shown while title, content,
 * from and the timings have getters only.
 */
package com.app.model.protocol.bean;

public class RingPopupInfo {
    private String title;
    private String content;
    private String avatar_url;
    private int user_id;
    private String from;
    /**
     * show_time and delay_time are plain ints defaulting to 0; this class gives them no unit.
     */
    private int show_time;
    private int delay_time;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getFrom() {
        return from;
    }

    public int getShow_time() {
        return show_time;
    }

    public int getDelay_time() {
        return delay_time;
    }
}
