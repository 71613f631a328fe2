package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A family notice: an application to join (its id is what agreeing or ignoring names) or a
 * member's exit, with the user, what happened and when.
 */
public class FamilyNotice implements Serializable {
    private int id;
    private User user;
    private String content;
    private String time_text;

    public int getId() {
        return id;
    }

    public User getUser() {
        return user;
    }

    public String getContent() {
        return content;
    }

    public String getTime_text() {
        return time_text;
    }
}
