/*
 * Serializable tab description: title, url, code, style, icon, a selected flag and a remind flag,
 * plus a Fragment and a selectIndex kept locally. The fragment is transient, so Java serialization
 * and Gson by default skip it; a restored TabMenu has a null fragment until setFragment is called
 * again.
 */
package com.app.model.protocol.bean;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

public class TabMenu implements Serializable {
    private String title;
    private String url;
    private String code;
    private String style;
    private String icon_url;
    /**
     * is_select and is_remind have getters only; selectIndex is the one int this class lets
     * callers change.
     */
    private boolean is_select;
    private boolean is_remind;
    private transient Fragment fragment;
    /** The item of the tab's list the user picked. */
    private int selectIndex;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getCode() {
        return code;
    }

    public String getStyle() {
        return style;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public boolean isIs_select() {
        return is_select;
    }

    public boolean isIs_remind() {
        return is_remind;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Drops the fragment reference so this tab no longer holds it; getFragment then returns null
     * until setFragment is called.
     */
    public void destroy() {
        fragment = null;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }
}
