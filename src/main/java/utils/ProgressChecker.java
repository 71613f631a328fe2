package utils;

/**
 * Checks of progress values.
 */
public final class ProgressChecker {
    private ProgressChecker() {
    }

    /** Whether the value is zero or less (nothing to draw). */
    public static boolean isNotPositive(int value) {
        return value <= 0;
    }
}
