/*
 * Serializable record of a voice room's family id, content and inside flag. Its action string is
 * read only through a close check.
 */
package com.app.model.protocol.bean;

public class VoiceRoom implements java.io.Serializable {
    private String action;
    private int family_id;
    private String content;
    private boolean inside;

    public int getFamily_id() {
        return family_id;
    }

    public String getContent() {
        return content;
    }

    /**
     * True only for exactly "close"; a null or any other action gives false.
     */
    public boolean isClose() {
        return "close".equals(action);
    }

    public boolean isInsideLantaRen() {
        return inside;
    }
}
