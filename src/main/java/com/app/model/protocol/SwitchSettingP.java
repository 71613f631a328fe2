package com.app.model.protocol;

import java.util.List;

/**
 * A list of on/off settings of the signed-in user: each with its key, title, a line telling what
 * it does, and its state (1 on).
 */
public class SwitchSettingP extends BaseProtocol {
    private List<Switch> switches;

    public List<Switch> getSwitches() {
        return switches;
    }

    /** One switch. */
    public static class Switch implements java.io.Serializable {
        private String key;
        private String title;
        private String sub_title;
        private int status;

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }

        public String getSub_title() {
            return sub_title;
        }

        public int getStatus() {
            return status;
        }
    }
}
