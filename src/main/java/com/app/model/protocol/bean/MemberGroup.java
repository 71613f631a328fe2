/*
 * Carries one family member event: family_id, content, file_url and an action string read only
 * through six predicates. Each predicate compares action to one literal, so at most one is true,
 * and all are false when action is null or unknown.
 */
package com.app.model.protocol.bean;

public class MemberGroup {
    private String action;
    private int family_id;
    private String content;
    private String file_url;

    public int getFamily_id() {
        return family_id;
    }

    public String getContent() {
        return content;
    }

    public String getFile_url() {
        return file_url;
    }

    public boolean isEnter() {
        return "enter".equals(action);
    }

    public boolean isJoin() {
        return "join".equals(action);
    }

    public boolean isKick() {
        return "kick".equals(action);
    }

    public boolean isDisband() {
        return "disband".equals(action);
    }

    public boolean isPunish() {
        return "punish".equals(action);
    }

    public boolean isUpdateRankAvatar() {
        return "update_rank_avatar".equals(action);
    }
}
