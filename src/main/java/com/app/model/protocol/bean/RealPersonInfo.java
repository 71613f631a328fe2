/*
 * Groups a real-person status code, its display text and a client_url, all read-only; User embeds
 * one as real_person_info.
 */
package com.app.model.protocol.bean;

public class RealPersonInfo {
    private int real_person_status;
    private String real_person_status_text;
    private String client_url;

    public int getReal_person_status() {
        return real_person_status;
    }

    public String getReal_person_status_text() {
        return real_person_status_text;
    }

    public String getClient_url() {
        return client_url;
    }
}
