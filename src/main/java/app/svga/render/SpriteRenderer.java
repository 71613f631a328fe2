/*
 * Builds, for each animation frame, the list of layers to draw from a VideoEntity, reusing Sprite
 * holders from a pool sized to the layer count. For each visible layer, collectSprites takes a
 * sprite from the pool or makes a new one, and releaseSprites returns them. Callers should
 * therefore release each list once before collecting the next. draw only computes scale
 * information in the shared ScaleInfo from the canvas and video sizes.
 */
package app.svga.render;

import android.graphics.Canvas;
import android.widget.ImageView;

import androidx.core.util.Pools.SimplePool;
import drawer.ScaleInfo;

import entity.FrameEntity;
import entity.SpriteEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import video.VideoEntity;

public class SpriteRenderer {

    public final SimplePool<Sprite> spritePool;
    public final ScaleInfo drawer;
    public final VideoEntity videoItem;

    public SpriteRenderer(VideoEntity videoItem) {
        Intrinsics.checkParameterIsNotNull(videoItem, "videoItem");
        this.videoItem = videoItem;
        drawer = new ScaleInfo();
        // Pool capacity matches the sprite count so that one frame's sprites can all be returned,
        // and a video with no sprites still gets capacity 1 because SimplePool rejects a size of
        // zero.
        int cacheSize = Math.max(1, videoItem.getSpriteList().size());
        spritePool = new SimplePool<>(cacheSize);

    }

    public ScaleInfo getDrawer() {
        return drawer;
    }

    public VideoEntity getVideoItem() {
        return videoItem;
    }

    /**
     * Mutable holder for one layer's image key, source name and frame at a given index, with every
     * field overwritten each time it is reused from the pool.
     */
    public final class Sprite {
        public String imageKey;

        public Sprite(String imageKey, String sourceName, FrameEntity frame) {
            this.imageKey = imageKey;
            this.sourceName = sourceName;
            this.frame = frame;
        }

        // Each set bit in defaults replaces the matching argument with null
        public Sprite(String imageKey, String sourceName, FrameEntity frame, int defaults, DefaultConstructorMarker marker) {
            this((defaults & 1) != 0 ? null : imageKey, (defaults & 2) != 0 ? null : sourceName, (defaults & 4) != 0 ? null : frame);
        }

        public String getSourceName() {
            return sourceName;
        }

        public String getImageKey() {
            return imageKey;
        }

        public void setSourceName(String sourceName) {
            this.sourceName = sourceName;
        }

        public FrameEntity getFrame() {
            FrameEntity frame = this.frame;
            // A sprite built with default arguments and not yet filled has no frame, so this
            // throws a NullPointerException.
            if (frame == null) {
                Intrinsics.throwNpe();
            }
            return frame;
        }

        public void setFrame(FrameEntity f) {
            frame = f;
        }

        public void setImageKey(String imageKey1) {
            imageKey = imageKey1;
        }

        public String sourceName;
        public FrameEntity frame;

    }


    public final List<Sprite> collectSprites(int frameIndex) {
        ArrayList<Sprite> sprites = new ArrayList<Sprite>();

         // Layers are visited in list order, so the result keeps the video's layer order.
         Iterable iterable = videoItem.getSpriteList();
        for (Object o : iterable) {
            Sprite drawingFrame = null;


            SpriteEntity layer = (SpriteEntity) o;


            List frameList = layer.getFrames();
            // Layers with fewer frames than the index are skipped, for example index 5 skips a
            // five-frame layer.
            if (frameIndex >= 0 && frameIndex < frameList.size()) {
                String sourceName = layer.getSourceName();
                // Layers without a source name are never drawn.
                if (sourceName == null) {
                    continue;
                }
                // Matte layers are kept even when the frame is fully transparent
                if (StringsKt.endsWith(sourceName, ".matte", false) || !(((FrameEntity) frameList.get(frameIndex)).getAlpha() <= 0.0D)) {

                    // acquire returns null when the pool is empty, as on first use or when earlier
                    // sprites were not released.
                    drawingFrame = (Sprite) this.spritePool.acquire();
                    if (drawingFrame == null) {
                        // Flag 7 sets all three bits, so the new sprite starts with every field
                        // null and is filled below.
                        drawingFrame = new Sprite(null, null, null, 7, null);
                    }

                    drawingFrame.setImageKey(layer.getImageKey());
                    drawingFrame.setSourceName(layer.getSourceName());
                    FrameEntity participate = (FrameEntity) ((List) layer.getFrames()).get(frameIndex);
                    drawingFrame.setFrame(participate);

                }
            }

            if (drawingFrame != null) {
                sprites.add(drawingFrame);
            }


        }

        return sprites;


    }

    public void draw(Canvas canvas, int frameIndex, ImageView.ScaleType scaleType) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");
        Intrinsics.checkParameterIsNotNull(scaleType, "scaleType");
        // Both the canvas size and the video size go to ScaleInfo so that it can fit the video
        // according to scaleType.
        drawer.performScaleType(canvas.getWidth(), canvas.getHeight(), (float) this.videoItem.getVideoSize().getWidth(), (float) this.videoItem.getVideoSize().getHeight(),scaleType);
    }


    /**
     * Releasing the same sprite twice makes SimplePool throw IllegalStateException, and releases
     * beyond capacity are dropped.
     */
    public final void releaseSprites(List<Sprite> sprites) {
        Intrinsics.checkParameterIsNotNull(sprites, "sprites");
        Iterator iterator = sprites.iterator();
        while (iterator.hasNext()) {
            Sprite sprite = (Sprite) iterator.next();
            this.spritePool.release(sprite);
        }
    }

}
