package app.settings;

import android.view.Surface;

import androidx.camera.core.ImageProxy;

import java.util.concurrent.Executor;

/**
 * Source of camera frames as ImageProxy objects. getMaxImages caps how many frames can be held at
 * once, so each acquired frame has to be closed before more can be acquired past that cap. The
 * listener is invoked on the given Executor, not on the thread that registered it. clearAllImages
 * drops frames still held.
 */
public interface FrameReader {

    /**
     * Get the surface the reader provided.
     *
     * @return surface from reader
     */
    public Surface getSurface();

    /**
     * Get the most recently added image frame from image reader.
     *
     * @return the most recently added image frame
     */
    public ImageProxy acquireLatestImage();

    /**
     * Get the next image frame from image reader.
     *
     * @return the next image frame
     */
    public ImageProxy acquireNextImage();

    /** Close the image reader. */
    public void close();

    /** Throws away all the held images. */
    void clearAllImages();

    /** Get the height of the source frame. */
    public int getHeight();

    /** Get the width of the source frame. */
    public int getWidth();

    /** Get maximum number of images can be acquired at same time. */
    public int getMaxImages();

    /** Get the format of the source frame. */
    public int getImageFormat();

    /**
     * Register a callback to be invoked when a source frame is available.
     *
     * @param listener the {@link OnImageAvailableListener} to be invoked for the callback
     * @param executor the {@link Executor} that will be used to invoke the listener.
     */
    public void setOnImageAvailableListener(
            OnImageAvailableListener listener, Executor executor);

    /** Listener to be called when a new {@link FrameReader} frame is ready to be processed. */
    interface OnImageAvailableListener {
        /**
         * Callback that is called when a new image frame is available from reader.
         *
         * @param imageReader the reader from which the new image frame is available.
         */
        public void onImageAvailable(FrameReader imageReader);
    }

}
