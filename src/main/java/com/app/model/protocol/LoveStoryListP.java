/*
 * Holds a list of love stories with a title, an icon and a client_url, all read-only through
 * getters.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.LoveStory;

import java.util.List;

public class LoveStoryListP extends BaseProtocol {
    private String title;
    private String icon;
    private String client_url;
    private List<LoveStory> stories;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getClient_url() {
        return client_url;
    }

    public List<LoveStory> getStories() {
        return stories;
    }
}
