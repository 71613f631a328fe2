/*
 * Stand-in for the CameraX camera view: there is no camera here. Once started it "sees" a plain
 * frame (a solid picture of the preview's size); takePicture saves that frame as a JPEG photo and
 * reports it, and every started view hands out a fresh frame after each photo, as a running
 * preview would.
 */
package com.androidx.cameraview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import camera.CameraCallback;

public class CameraxView extends View {
    private static final int FRAME_WIDTH = 64;
    private static final int FRAME_HEIGHT = 48;
    private final Handler main = new Handler(Looper.getMainLooper());
    private CameraCallback callback;
    private boolean started;
    private boolean mirrorFront;

    public CameraxView(Context context) {
        super(context);
    }

    public CameraxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(CameraCallback callback) {
        this.callback = callback;
    }

    public void setMirrorFront(boolean mirrorFront) {
        this.mirrorFront = mirrorFront;
    }

    public void start(Activity activity) {
        started = true;
        setBackgroundColor(Color.DKGRAY);
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    private Bitmap frame() {
        Bitmap frame = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
        frame.eraseColor(mirrorFront ? Color.rgb(200, 170, 150) : Color.rgb(150, 170, 200));
        return frame;
    }

    /** The frame in front now, then the photo saved, then the next frame. */
    public void takePicture() {
        if (!started || callback == null) {
            if (callback != null) {
                callback.onError(new IllegalStateException("camera not started"));
            }
            return;
        }
        callback.onFrameReceived(frame());
        File file = new File(getContext().getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame().compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            callback.onError(e);
            return;
        }
        main.post(() -> {
            if (started && callback != null) {
                callback.onPhotoSaved(file.getAbsolutePath());
                main.post(() -> {
                    if (started && callback != null) {
                        callback.onFrameReceived(frame());
                    }
                });
            }
        });
    }
}
