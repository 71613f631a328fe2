package com.app.model.protocol;

import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;
import com.app.model.protocol.bean.TabMenu;

import java.util.List;

public class DynamicListP extends BaseProtocol {
    private List<DynamicComment> notices;
    private List<TabMenu> tabs;
    private int current_page;
    private int total_page;
    private List<Dynamic> feeds;
    private int posts_count;

    public List<DynamicComment> getNotices() {
        return notices;
    }

    public void setNotices(List<DynamicComment> notices) {
        this.notices = notices;
    }

    public List<TabMenu> getTabs() {
        return tabs;
    }

    public List<Dynamic> getFeeds() {
        return feeds;
    }

    /** How many dynamics the user has posted in all. */
    public int getPosts_count() {
        return posts_count;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public boolean isLastPaged() {
        return current_page >= total_page;
    }
}
