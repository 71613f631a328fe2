/*
 * Holds an album item's id, status, selected flag and file, preview and image URLs.
 */
package com.app.model.protocol.bean;

public class Album {
    private String id;
    private int status;
    /**
     * A plain mutable flag kept on the item itself, not derived from other fields.
     */
    private boolean selected;
    private String file_url;
    private String preview_url;
    private String image_url;

    public Album() {
    }

    /**
     * The only way to set image_url, which has no setter.
     */
    public Album(String image_url) {
        this.image_url = image_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }

    public String getImage_url() {
        return image_url;
    }
}
