package com.app.model;

import android.app.ActivityManager;
import android.content.Context;

import com.app.model.net.HTTPCaller;
import com.app.model.protocol.bean.Location;

public class RuntimeData extends BaseRuntimeData {
    private final AppConfig appConfig = new AppConfig();
    private Location location;

    public static RuntimeData getInstance() {
        return (RuntimeData) instance;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Keeps the device's location; every later request, the user lists among them, carries it
     * in the latitude and longitude fields.
     */
    public void updateLocation(Location location) {
        this.location = location;
        HTTPCaller.Instance().updateCommonField("latitude", String.valueOf(location.getLatitude()));
        HTTPCaller.Instance().updateCommonField("longitude", String.valueOf(location.getLongitude()));
    }

    /**
     * Whether the system reports the device low on memory.
     */
    public boolean isLowMemory() {
        ActivityManager manager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info.lowMemory;
    }
}
