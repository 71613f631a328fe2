/*
 * Holds a guard's display data: avatar, tag image, anonymity status, SVGA animation, frame and
 * click link, plus int constants for comparisons elsewhere.
 */
package com.app.model.protocol.bean;

public class GuardInfo {
    /**
     * MY_GUARD (0) and GUARD_ME (1) form one pair of values. GUARDED_KNIGHT shares the value 1 but
     * belongs to guard_status, so compare each constant only within its own field.
     */
    public static final int MY_GUARD = 0;
    public static final int GUARD_ME = 1;
    /** guard_status of a user who is guarded by the viewer. */
    public static final int GUARDED_KNIGHT = 1;
    private String avatar_url;
    private String describe_tag_url;
    private int anonymous_status;
    private String svga_url;
    private String frame_url;
    private String click_url;

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getDescribe_tag_url() {
        return describe_tag_url;
    }

    public int getAnonymous_status() {
        return anonymous_status;
    }

    public String getSvga_url() {
        return svga_url;
    }

    public String getFrame_url() {
        return frame_url;
    }

    public String getClick_url() {
        return click_url;
    }
}
