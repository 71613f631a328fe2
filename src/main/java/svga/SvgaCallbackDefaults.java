package svga;

/**
 * What {@link SvgaCallback} does where a method is not handled, for callers that delegate to it:
 * nothing.
 */
public final class SvgaCallbackDefaults {
    private SvgaCallbackDefaults() {
    }

    public static void onStart(SvgaCallback callback) {
    }

    public static void onPause(SvgaCallback callback) {
    }

    public static void onRepeat(SvgaCallback callback) {
    }

    public static void onStep(SvgaCallback callback, int frame, double percentage) {
    }
}
