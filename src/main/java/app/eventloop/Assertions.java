package app.eventloop;

/**
 * Whether the event loop's own checks run: when Java assertions are enabled for this package.
 */
final class Assertions {

    static boolean isEnabled() {
        return Assertions.class.desiredAssertionStatus();
    }
}
