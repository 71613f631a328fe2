package platform;

/**
 * What to do with an exception raised while another one (the cause) is handled; by default it is
 * dropped.
 */
public class ExceptionHandler {

    public void handleException(Throwable cause, Throwable exception) {
    }
}
