package app.push;

/**
 * An event a push service delivers to a pusher (a registration id received, say).
 */
public class PushEvent {
}
