package com.app.model.protocol.bean;

public class LocalMusic {
    private String path;
    private long duration;

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }
}
