/*
 * Holds a page of forbidden users and a list of elders; only the forbidden list can be replaced,
 * and the paging fields decide isLastPaged.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.VoiceRoomForbiddenUser;

import java.util.List;

public class VoiceRoomForbiddenUserP extends BaseProtocol {
    private List<VoiceRoomForbiddenUser> forbidden_list;
    private List<VoiceRoomForbiddenUser> elder_list;
    private int current_page;
    private int total_page;

    public List<VoiceRoomForbiddenUser> getForbidden_list() {
        return forbidden_list;
    }

    public void setForbidden_list(List<VoiceRoomForbiddenUser> forbidden_list) {
        this.forbidden_list = forbidden_list;
    }

    public List<VoiceRoomForbiddenUser> getElder_list() {
        return elder_list;
    }

    /**
     * True when current_page is at or past total_page, e.g. 4 of 4.
     */
    public boolean isLastPaged() {
        return current_page >= total_page;
    }
}
