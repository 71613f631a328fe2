/*
 * Holds a matching screen's title, subtitle, background URL, text lines and user list, plus
 * backend_wait with its tip. match_user is a single User kept apart from the users list. Every
 * field has a getter only, so lists stay null unless filled from outside.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

public class SpeedDating extends BaseProtocol {
    private String title;
    private String sub_title;
    /**
     * A plain int; this class attaches no unit or meaning to it, and backend_wait_tip is the text
     * shown for it.
     */
    private int backend_wait;
    private String backend_wait_tip;
    private String bg_url;
    private List<String> contents;
    private List<User> users;
    /** The user the queue matched, when it did. */
    private User match_user;

    public String getTitle() {
        return title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public int getBackend_wait() {
        return backend_wait;
    }

    public String getBackend_wait_tip() {
        return backend_wait_tip;
    }

    public String getBg_url() {
        return bg_url;
    }

    public List<String> getContents() {
        return contents;
    }

    public List<User> getUsers() {
        return users;
    }

    public User getMatch_user() {
        return match_user;
    }
}
