/*
 * Holds a list of notices and the paging numbers that tell whether the page shown is the final
 * one.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.FamilyNotice;

import java.util.List;

/**
 * A page of a family's notices (join applications or exits).
 */
public class FamilyNoticeListP extends BaseProtocol {
    private List<FamilyNotice> notices;
    private int current_page;
    private int total_page;

    public List<FamilyNotice> getNotices() {
        return notices;
    }

    public int getCurrent_page() {
        return current_page;
    }

    /**
     * With current 2 and total 5 this gives false; with 5 and 5, or any current above total, it
     * gives true.
     */
    public boolean isLastPaged() {
        return current_page >= total_page;
    }
}
