/*
 * Stand-in for the SVGA renderer's sprite frame entity (SVGAPlayer, which no registry serves):
 * one frame of a sprite layer, holding only its opacity.
 */
package entity;

public class FrameEntity {
    private final double alpha;

    public FrameEntity(double alpha) {
        this.alpha = alpha;
    }

    public double getAlpha() {
        return alpha;
    }
}
