package certificate

import java.security.cert.X509Certificate

/**
 * A null result means no certificate corresponds to the given one.
 */
interface CertificateTransformer {

    /**
     * Returns the certificate that belongs to [cert], or null when there is none.
     */
    fun transform(cert: X509Certificate): X509Certificate?

}
