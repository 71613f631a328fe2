package com.app.model.form;

/**
 * Opens a screen about one user.
 */
public class UserForm extends Form {
    private int userid;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
