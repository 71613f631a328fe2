package com.app.model.protocol.bean;

/**
 * A ball thrown to the users in front: what the dialog says, and where catching it leads.
 */
public class ThrowBallDialogInfo {
    private String title;
    private String content;
    private String button_text;
    private String client_url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getClient_url() {
        return client_url;
    }
}
