/*
 * Stand-in for the SVGA renderer's sprite layer entity (see FrameEntity): the layer's image key,
 * its source name (a name ending in ".matte" marks a matte layer) and its frames.
 */
package entity;

import java.util.List;

public class SpriteEntity {
    private final String imageKey;
    private final String sourceName;
    private final List<FrameEntity> frames;

    public SpriteEntity(String imageKey, String sourceName, List<FrameEntity> frames) {
        this.imageKey = imageKey;
        this.sourceName = sourceName;
        this.frames = frames;
    }

    public String getImageKey() {
        return imageKey;
    }

    public String getSourceName() {
        return sourceName;
    }

    public List<FrameEntity> getFrames() {
        return frames;
    }
}
