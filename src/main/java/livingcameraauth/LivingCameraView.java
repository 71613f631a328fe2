package livingcameraauth;

import mvp.BaseView;

/**
 * The liveness camera screen.
 */
public interface LivingCameraView extends BaseView {
}
