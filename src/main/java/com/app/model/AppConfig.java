package com.app.model;

/**
 * Switches of this installation of the app. Ads are shown only when the backend's configuration
 * turns them on.
 */
public class AppConfig {
    public boolean showAd;
    /** The pay SDKs usable on this device, comma-separated ("wxpay"). */
    public String sdks;
    /** The installation's channel code, logged with the verification returns. */
    public String xCode;
}
