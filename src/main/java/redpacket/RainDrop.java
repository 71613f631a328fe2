package redpacket;

/**
 * One falling thing of the rain: a red packet (with an id) or a leaf (state 5). Its state says how
 * it falls (the FALL_STATES) or which animation it plays (2 hit, 3 caught, 4 activated); the frame
 * count starts again at each new state, so each animation starts at its first image.
 */
public class RainDrop {
    /** States of a packet still falling, each with its own speed. */
    public static final int[] FALL_STATES = {1, 11, 12, 13};

    private int id = -1;
    private int x;
    private int y;
    private int state;
    private int frames;
    private int bitmapRes;

    public RainDrop(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        frames = 0;
    }

    public int getBitmapRes() {
        return bitmapRes;
    }

    public void setBitmapRes(int bitmapRes) {
        this.bitmapRes = bitmapRes;
    }

    /** Moves the drop sideways by dx and gives its new x. */
    public int offsetX(int dx) {
        x += dx;
        return x;
    }

    /** Moves the drop down by dy and gives its new y. */
    public int offsetY(int dy) {
        y += dy;
        return y;
    }

    /** Counts drawn frames; gives the count in this state so far. */
    public int addFrames(int count) {
        frames += count;
        return frames;
    }

    /** A packet still falling can be caught; leaves and packets already hit cannot. */
    public boolean isCatchable() {
        for (int fallState : FALL_STATES) {
            if (state == fallState) {
                return true;
            }
        }
        return false;
    }

    /** Whether (px, py) lies on the drop, drawn width by height from its corner. */
    public boolean contains(int px, int py, int width, int height) {
        return px >= x && px < x + width && py >= y && py < y + height;
    }
}
