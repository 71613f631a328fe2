package camera;

import android.graphics.Bitmap;

/**
 * What the camera view reports: each preview frame, a taken photo's file, and failures.
 */
public interface CameraCallback {
    void onFrameReceived(Bitmap bitmap);

    void onPhotoSaved(String path);

    void onError(Exception e);
}
