package app.eventloop;

/**
 * The ThreadWaker installed for event loops, or null to unpark threads directly.
 */
public final class WakerHolder {
    private static volatile ThreadWaker waker;

    public static ThreadWaker getWaker() {
        return waker;
    }

    public static void setWaker(ThreadWaker threadWaker) {
        waker = threadWaker;
    }
}
