/*
 * Carries one interaction notice: an action name, titles, text, an avatar and click link, a count,
 * and flags for visitor, intimacy, follow prompt and friend condition. It can also hold intimacy
 * details, level-up details and a user list. Every field is read-only through getters.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;
import java.util.List;

public class InterAction implements Serializable {
    /**
     * action names the kind of interaction as a string, and this class defines no constants or
     * checks for it.
     */
    private String action;
    private String title;
    private String sub_title;
    private String content;
    private String describe;
    private String avatar_url;
    private String click_url;
    private String sid;
    /**
     * num is an int with no range check, and a new instance reads 0.
     */
    private int num;
    private boolean visitor;
    private boolean intimacy;
    private boolean guide_follow;
    private boolean is_show_condition_friend;
    private IntimacyInfo intimacy_info;
    private LevelUpgradeInfo upgrade_info;
    /**
     * May be null. getUsers returns this same list reference, so changes made by callers show up
     * here.
     */
    private List<User> users;

    public String getAction() {
        return action;
    }

    public String getTitle() {
        return title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getContent() {
        return content;
    }

    public String getDescribe() {
        return describe;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getClick_url() {
        return click_url;
    }

    public String getSid() {
        return sid;
    }

    public int getNum() {
        return num;
    }

    public boolean isVisitor() {
        return visitor;
    }

    public boolean isIntimacy() {
        return intimacy;
    }

    public boolean isGuide_follow() {
        return guide_follow;
    }

    public boolean isIs_show_condition_friend() {
        return is_show_condition_friend;
    }

    public IntimacyInfo getIntimacy_info() {
        return intimacy_info;
    }

    public LevelUpgradeInfo getUpgrade_info() {
        return upgrade_info;
    }

    public List<User> getUsers() {
        return users;
    }
}
