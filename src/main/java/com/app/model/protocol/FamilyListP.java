/*
 * Holds one page of families together with tab menus, and tells through current_page and
 * total_page whether more pages follow.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.TabMenu;

import java.util.List;

public class FamilyListP extends BaseProtocol {
    private List<TabMenu> tabs;
    private List<Family> families;
    private int current_page;
    private int total_page;

    public List<TabMenu> getTabs() {
        return tabs;
    }

    /**
     * True once current_page reaches total_page, e.g. page 4 of 4, or 0 of 0 when neither field
     * was filled.
     */
    public boolean isLastPaged() {
        return current_page >= total_page;
    }

    public List<Family> getFamilies() {
        return families;
    }

    public int getCurrent_page() {
        return current_page;
    }
}
