package settings;

/**
 * The capture settings a request part adds to a session, a capture, a device or a request.
 */
public class CaptureSettings {
}
