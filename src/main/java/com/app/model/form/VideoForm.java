package com.app.model.form;

/**
 * Opens a video to play.
 */
public class VideoForm extends Form {
    public String url;
}
