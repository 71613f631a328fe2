package com.app.model.protocol;

import com.app.model.protocol.bean.TabMenu;

import java.util.List;

public class FamilyListP extends BaseProtocol {
    private List<TabMenu> tabs;
    private int current_page;
    private int total_page;

    public List<TabMenu> getTabs() {
        return tabs;
    }

    public boolean isLastPaged() {
        return current_page >= total_page;
    }
}
