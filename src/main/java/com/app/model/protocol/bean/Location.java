/*
 * Holds a latitude and longitude pair, settable only through the constructor.
 */
package com.app.model.protocol.bean;

/**
 * Where the device is, in degrees.
 */
public class Location {
    private double latitude;
    private double longitude;

    /**
     * Leaves both coordinates at 0.0.
     */
    public Location() {
    }

    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
