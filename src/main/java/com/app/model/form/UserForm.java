package com.app.model.form;

/**
 * Opens a screen about one user, or about one dynamic of a user: the user's id, what the screen
 * was opened from, and what the opened screen shows before it has loaded the user.
 */
public class UserForm extends Form {
    public int userid;
    public String from;
    public String nickName;
    public String avatar_url;
    public int sex;
    public String dynamicid;
    /** What the chat does on opening: "gift" opens the gift panel, "love_tree" sends a flower. */
    public String action;
    /**
     * The dynamic's screen opens with the comment input.
     */
    public boolean isNeedStartShowSofterInput;

    public UserForm() {
    }

    /** A dynamic's screen, with the comment input open or not. */
    public UserForm(String dynamicid, boolean isNeedStartShowSofterInput) {
        this.dynamicid = dynamicid;
        this.isNeedStartShowSofterInput = isNeedStartShowSofterInput;
    }

    /** A user's screen, with the name and picture it shows before the user has loaded. */
    public UserForm(int userid, String nickName, String avatar_url) {
        this.userid = userid;
        this.nickName = nickName;
        this.avatar_url = avatar_url;
    }
    /** What a report is about (scene, chat ids...). */
    public java.util.HashMap form;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setForm(java.util.HashMap form) {
        this.form = form;
    }
}
