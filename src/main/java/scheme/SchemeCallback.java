package scheme;

/**
 * Handed to the router with an app link by the screen the link came from.
 */
public interface SchemeCallback {
}
