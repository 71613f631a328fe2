package livingcertifkiwi;

/**
 * The Kiwi liveness intro screen (see livingcertifauth.LivingCertifView).
 */
public interface LivingCertifView extends livingcertifauth.LivingCertifView {
}
