package com.app.model.protocol.bean;

/**
 * A local audio file picked for a room's background music.
 */
public class LocalMusic {
    private String name;
    private String path;
    private long duration;

    public LocalMusic(String name, long duration, String path) {
        this.name = name;
        this.duration = duration;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }
}
