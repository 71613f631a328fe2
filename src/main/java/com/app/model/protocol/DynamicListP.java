package com.app.model.protocol;

import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.TopicSquare;

import java.util.List;

public class DynamicListP extends BaseProtocol {
    private List<DynamicComment> notices;
    private List<TabMenu> tabs;
    private List<Dynamic> feeds;
    private LoveStoryListP love_story;
    private TopicSquare talk;
    private int current_page;
    private int total_page;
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

    /**
     * The love stories shown over the feed, on its first page.
     */
    public LoveStoryListP getLove_story() {
        return love_story;
    }

    /**
     * The topic, on the first page of a topic's dynamics.
     */
    public TopicSquare getTalk() {
        return talk;
    }
}
