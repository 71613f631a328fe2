/*
 * Two icon-and-link pairs, one prefixed mine and one profile, all read-only; User embeds one as
 * task_guide.
 */
package com.app.model.protocol.bean;

public class TaskGuide {
    private String mine_icon_url;
    private String mine_client_url;
    private String profile_icon_url;
    private String profile_client_url;

    public String getMine_icon_url() {
        return mine_icon_url;
    }

    public String getMine_client_url() {
        return mine_client_url;
    }

    public String getProfile_icon_url() {
        return profile_icon_url;
    }

    public String getProfile_client_url() {
        return profile_client_url;
    }
}
