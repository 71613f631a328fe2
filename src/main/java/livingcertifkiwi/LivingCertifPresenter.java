package livingcertifkiwi;

/**
 * The Kiwi liveness intro's presenter (see livingcertifauth.LivingCertifPresenter).
 */
public class LivingCertifPresenter extends livingcertifauth.LivingCertifPresenter {

    public LivingCertifPresenter(LivingCertifView view) {
        super(view);
    }
}
