package crypto.trust;

import java.security.cert.X509Certificate;

/**
 * Finds the CA certificate that issued and signed {@code cert}, or {@code null} if none is found.
 */
public interface TrustRootIndex {

    /**
     * A match needs both the issuer name and a verifying signature.
     */
    X509Certificate findByIssuerAndSignature(X509Certificate cert);
}
