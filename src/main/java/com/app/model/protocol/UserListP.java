/*
 * Holds a page of users with tab menus, an expiry and a PK flag. Most fields have setters, so the
 * page state can be changed after the object is built. isLastPaged reads current_page and
 * total_page, so setting either one changes its answer.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;

import java.util.List;

public class UserListP extends BaseProtocol {
    private List<User> users;
    private List<TabMenu> tabs;
    private int current_page;
    private int total_page;
    private long expired_at;
    /**
     * Unlike the snake_case fields, apiUrl and selectIndex are set only through their setters in
     * the shown code.
     */
    private String apiUrl;
    private int selectIndex;
    /** A live room's contributor list: whether it is the list of a PK. */
    private boolean is_pk;

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public List<TabMenu> getTabs() {
        return tabs;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public long getExpired_at() {
        return expired_at;
    }

    public void setExpired_at(long expired_at) {
        this.expired_at = expired_at;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    /**
     * With current 1 and total 3 this is false; after setCurrent_page(3) it is true.
     */
    public boolean isLastPaged() {
        return current_page >= total_page;
    }

    public boolean isIs_pk() {
        return is_pk;
    }
}
