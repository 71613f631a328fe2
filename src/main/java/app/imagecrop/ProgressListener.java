/*
 * Receives progress updates for an operation as a float value.
 */
package app.imagecrop;

public interface ProgressListener {

    void onProgress(float progress);

}
