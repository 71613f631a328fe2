package com.app.model.protocol;

import com.app.model.protocol.bean.DynamicComment;
import com.app.model.protocol.bean.TabMenu;

import java.util.List;

public class DynamicListP extends BaseProtocol {
    private List<DynamicComment> notices;
    private List<TabMenu> tabs;
    private int current_page;
    private int total_page;

    public List<DynamicComment> getNotices() {
        return notices;
    }

    public void setNotices(List<DynamicComment> notices) {
        this.notices = notices;
    }

    public List<TabMenu> getTabs() {
        return tabs;
    }

    public boolean isLastPaged() {
        return current_page >= total_page;
    }
}
