/*
 * Stand-in for the SVGA renderer's video entity (see entity.FrameEntity): the video's size and
 * its sprite layers; nothing is parsed from an SVGA file here.
 */
package video;

import android.util.SizeF;

import java.util.List;

import entity.SpriteEntity;

public class VideoEntity {
    private final SizeF videoSize;
    private final List<SpriteEntity> spriteList;

    public VideoEntity(SizeF videoSize, List<SpriteEntity> spriteList) {
        this.videoSize = videoSize;
        this.spriteList = spriteList;
    }

    public SizeF getVideoSize() {
        return videoSize;
    }

    public List<SpriteEntity> getSpriteList() {
        return spriteList;
    }
}
