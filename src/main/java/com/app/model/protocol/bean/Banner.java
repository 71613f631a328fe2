/*
 * Holds an image URL and a redirect URL; it implements Serializable.
 */
package com.app.model.protocol.bean;

public class Banner implements java.io.Serializable {
    private String image_url;
    private String redirect_url;

    public String getImage_url() {
        return image_url;
    }

    public String getRedirect_url() {
        return redirect_url;
    }
}
