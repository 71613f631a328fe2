/*
 * Declares clean, which takes a certificate chain and a name. Its companion's fromTrustManager
 * asks OkHttp's current Platform to build a cleaner for a trust manager, and it returns OkHttp's
 * own CertificateChainCleaner type, not this class.
 */
package crypto.trust;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.platform.Platform;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class CertificateChainCleaner {
    public static final Companion Companion = new Companion(null);

    public abstract List<Certificate> clean(List<? extends Certificate> chain, String name) throws SSLPeerUnverifiedException;

    public static final class Companion {
        public Companion() {
        }

        public final okhttp3.internal.tls.CertificateChainCleaner fromTrustManager(X509TrustManager trustManager) {
            Intrinsics.checkNotNullParameter(trustManager, "trustManager");
            return Platform.Companion.get().buildCertificateChainCleaner(trustManager);
        }

        /**
         * Takes only a DefaultConstructorMarker and delegates to the no-argument constructor.
         */
        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
