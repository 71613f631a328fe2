package livingcamerakiwi;

/**
 * The Kiwi liveness camera screen (see livingcameraauth.LivingCameraView).
 */
public interface LivingCameraView extends livingcameraauth.LivingCameraView {
}
