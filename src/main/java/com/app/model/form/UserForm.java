package com.app.model.form;

/**
 * Opens a screen about one user, or about one dynamic of a user.
 */
public class UserForm extends Form {
    public int userid;
    public String nickname;
    public String avatar_url;
    public String dynamicid;
    /**
     * The dynamic's screen opens with the comment input.
     */
    public boolean isNeedStartShowSofterInput;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getNickName() {
        return nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }
}
