package svga;

import com.opensource.svgaplayer.SVGACallback;

/**
 * The app's SVGA callback: the renderer's callback where only the finish must be handled, plus
 * the start that {@link com.app.svga.SVGAImageView} reports.
 */
public interface SvgaCallback extends SVGACallback {
    default void onStart() {
    }

    @Override
    default void onPause() {
    }

    @Override
    default void onRepeat() {
    }

    @Override
    default void onStep(int frame, double percentage) {
    }
}
