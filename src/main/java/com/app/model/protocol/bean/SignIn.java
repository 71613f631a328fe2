package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * One day of the daily check-in: its title ("第1天"), the reward and whether it is signed.
 */
public class SignIn extends BaseProtocol {
    private String title;
    private String icon_url;
    private String reward;
    private int status;
    private boolean is_today;

    public String getTitle() {
        return title;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getReward() {
        return reward;
    }

    public boolean isSigned() {
        return status == 1;
    }

    public boolean isIs_today() {
        return is_today;
    }
}
