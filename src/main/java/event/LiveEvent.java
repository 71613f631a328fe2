package event;

/**
 * What happened to a live room's PK, as the room hands it to the PK overlay.
 */
public final class LiveEvent {
    /** The PK is over: the overlay goes. */
    public static final int CLEAR = 0;
    /** The scores moved. */
    public static final int UPDATE = 1;
    /** A PK began (or is shown to one who came in during it). */
    public static final int START = 2;
    /** The PK's time is up: who won, and the punishment time. */
    public static final int RESULT = 3;

    private LiveEvent() {
    }
}
