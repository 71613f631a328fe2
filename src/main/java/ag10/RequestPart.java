/*
 * Base for camera request pieces: each of the four getters returns null unless overridden, which
 * CompositeRequestPart's collectors skip.
 */
package ag10;

import settings.CaptureSettings;

public abstract class RequestPart {
    public CaptureSettings getSessionOptions() {
        return null;
    }

    public CaptureSettings getCaptureOptions() {
        return null;
    }

    public CaptureSettings getDeviceOptions() {
        return null;
    }

    public CaptureSettings getRequestOptions() {
        return null;
    }
}
