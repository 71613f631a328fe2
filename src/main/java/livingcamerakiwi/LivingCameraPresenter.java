package livingcamerakiwi;

/**
 * The Kiwi liveness camera's presenter (see livingcameraauth.LivingCameraPresenter).
 */
public class LivingCameraPresenter extends livingcameraauth.LivingCameraPresenter {

    public LivingCameraPresenter(LivingCameraView view) {
        super(view);
    }
}
