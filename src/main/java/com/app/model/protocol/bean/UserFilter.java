/*
 * Holds a list of filter items, each a title and a selected flag that can be flipped in place. The
 * item list itself has no setter here.
 */
package com.app.model.protocol.bean;

import java.util.List;

public class UserFilter {
    private List<UserFilterItem> items;

    public List<UserFilterItem> getItems() {
        return items;
    }

    public static class UserFilterItem {
        private String title;
        private boolean is_selected;

        public String getTitle() {
            return title;
        }

        public boolean isIs_selected() {
            return is_selected;
        }

        /**
         * Changes only this item's flag; the other items in the list keep their own.
         */
        public void setIs_selected(boolean is_selected) {
            this.is_selected = is_selected;
        }
    }
}
