/*
 * A popup's style, title, content and DialogButton list, all read-only; buttons stays null unless
 * filled from outside.
 */
package com.app.model.protocol.bean;

public class TipPopup {
    private String style;
    private String title;
    private String content;
    private java.util.List<DialogButton> buttons;

    public String getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public java.util.List<DialogButton> getButtons() {
        return buttons;
    }
}
