/*
 * Stand-in for CameraX's ImageProxy (CameraX is not served by the registries reached here, and
 * there is no camera): the type of a camera frame that a frame source hands out and that is
 * closed after use.
 */
package androidx.camera.core;

public interface ImageProxy extends AutoCloseable {
    @Override
    void close();
}
