package livingcertifauth;

import mvp.BaseView;

/**
 * The liveness intro screen.
 */
public interface LivingCertifView extends BaseView {
}
