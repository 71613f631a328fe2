package callback;

/**
 * Gets the device's push token once a push service has registered it.
 */
public interface RegisterCallback {
    void onRegisterId(String registerId);
}
