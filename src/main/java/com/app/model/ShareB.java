package com.app.model;

import android.graphics.Bitmap;

/**
 * What is shared: a title, a description and an image, the image once loaded and compressed.
 */
public class ShareB {
    private String title;
    private String description;
    private String image_url;
    private Bitmap compress_bitmap;

    public ShareB(String title, String description, String image_url) {
        this.title = title;
        this.description = description;
        this.image_url = image_url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage_url() {
        return image_url;
    }

    public Bitmap getCompress_bitmap() {
        return compress_bitmap;
    }

    public void setCompress_bitmap(Bitmap compress_bitmap) {
        this.compress_bitmap = compress_bitmap;
    }
}
