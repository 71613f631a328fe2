/*
 * Carries data for a real-person check: the current avatar and real-person image URLs, their
 * *_oss_url fields, the auth image strings and keys, and a status code with its text. The
 * *_oss_url and auth_* fields have setters only, so this class writes them but never reads them
 * back; the status pair has getters only.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class RealPersonAuth extends BaseProtocol {
    private String avatar_url;
    private String real_person_url;
    private String new_avatar_oss_url;
    private String real_person_oss_url;
    private String auth_images;
    private String auth_imageKeys;
    /**
     * Unlike User, nothing here maps this code to a meaning; callers read the raw int and show
     * real_person_status_text beside it.
     */
    private int real_person_status;
    private String real_person_status_text;

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getReal_person_url() {
        return real_person_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setReal_person_url(String real_person_url) {
        this.real_person_url = real_person_url;
    }

    public void setNew_avatar_oss_url(String new_avatar_oss_url) {
        this.new_avatar_oss_url = new_avatar_oss_url;
    }

    public void setReal_person_oss_url(String real_person_oss_url) {
        this.real_person_oss_url = real_person_oss_url;
    }

    public void setAuth_images(String auth_images) {
        this.auth_images = auth_images;
    }

    public void setAuth_imageKeys(String auth_imageKeys) {
        this.auth_imageKeys = auth_imageKeys;
    }

    public int getReal_person_status() {
        return real_person_status;
    }

    public String getReal_person_status_text() {
        return real_person_status_text;
    }
}
