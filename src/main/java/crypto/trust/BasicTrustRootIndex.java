/*
 * Indexes trusted CA certificates by subject name, and for a given certificate finds the CA whose
 * public key verifies its signature. The constructor groups the certificates into
 * insertion-ordered sets keyed by subject. The lookup uses the certificate's issuer name as the
 * key and then tries each CA in that set. Two indexes are equal when their maps are equal.
 */
package crypto.trust;

import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import kotlin.jvm.internal.Intrinsics;

public final class BasicTrustRootIndex implements TrustRootIndex {
    public final Map<X500Principal, Set<X509Certificate>> certsByIssuer;

    /**
     * @param caCerts trusted CA certificates.
     */
    public BasicTrustRootIndex(X509Certificate... caCerts) {
        Intrinsics.checkNotNullParameter(caCerts, "caCerts");
        // A LinkedHashSet per subject drops duplicate certificates and keeps the given order,
        // which decides which CA is tried first. Passing no certificates gives an empty map, so
        // every lookup returns null.
        Map<X500Principal, Set<X509Certificate>> certsBySubject = new LinkedHashMap<>();
        for (X509Certificate caCert : caCerts) {
            X500Principal subjectX500Principal = caCert.getSubjectX500Principal();
            Intrinsics.checkNotNullExpressionValue(subjectX500Principal, "caCert.subjectX500Principal");
            Set<X509Certificate> certs = certsBySubject.get(subjectX500Principal);
            if (certs == null) {
                certs = new LinkedHashSet<>();
                certsBySubject.put(subjectX500Principal, certs);
            }
            certs.add(caCert);
        }
        this.certsByIssuer = certsBySubject;
    }

    @Override
    public boolean equals(Object o) {
        return o == this || ((o instanceof BasicTrustRootIndex) && Intrinsics.areEqual(((BasicTrustRootIndex) o).certsByIssuer, this.certsByIssuer));
    }

    @Override
    public int hashCode() {
        return this.certsByIssuer.hashCode();
    }

    @Override
    public X509Certificate findByIssuerAndSignature(X509Certificate cert) {
        X509Certificate found;
        Intrinsics.checkNotNullParameter(cert, "cert");
        X500Principal issuerX500Principal = cert.getIssuerX500Principal();
        Iterable<X509Certificate> iterable = this.certsByIssuer.get(issuerX500Principal);
        // No CA has a subject equal to the certificate's issuer.
        if (iterable == null) {
            return null;
        }
        Iterator<X509Certificate> iterator = iterable.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                found = null;
                break;
            }
            Object next = iterator.next();
            X509Certificate candidate = (X509Certificate) next;
            boolean verified = true;
            // Any exception from verify, such as a signature mismatch or an unsupported key, just
            // moves on to the next candidate. The first CA that verifies is returned.
            try {
                cert.verify(candidate.getPublicKey());
            } catch (Exception e) {
                verified = false;
            }
            if (verified) {
                found = candidate;
                break;
            }
        }
        return found;
    }
}
