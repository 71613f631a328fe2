package app.push.listener;

/**
 * Gets the device's push token ("vendor_id") from a pusher.
 */
public interface TokenListener {
    void onToken(String token);
}
