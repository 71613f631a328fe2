/*
 * Holds a page of users with guard info and button info; setUsers lets a caller replace the users
 * while the paging numbers stay fixed.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.GuardInfo;
import com.app.model.protocol.bean.User;

import java.util.List;

public class GuardListP extends BaseProtocol {
    private List<User> users;
    private GuardInfo guard_info;
    private ButtonInfo button_info;
    private int current_page;
    private int total_page;

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public GuardInfo getGuard_info() {
        return guard_info;
    }

    public ButtonInfo getButton_info() {
        return button_info;
    }

    /**
     * True when current_page is at or past total_page, e.g. 2 of 2.
     */
    public boolean isLastPaged() {
        return current_page >= total_page;
    }

    /**
     * Declares no members, so a ButtonInfo holds no data of its own.
     */
    public static class ButtonInfo {
    }
}
