/*
 * X509TrustManager that passes every client check, server check and issuer request to the
 * platform's default X509 trust manager, which is built once per instance. A rejected chain
 * surfaces as whatever exception that delegate throws.
 */
package app.http

import android.annotation.SuppressLint
import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

// Checks each certificate chain against the platform's trusted certificates
@SuppressLint("CustomX509TrustManager")
class PlatformTrustManager : X509TrustManager {
    /**
     * Initialising with a null KeyStore loads the system's default trusted certificates; first()
     * throws if the factory yields no X509TrustManager.
     */
    private val platform = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        .apply { init(null as KeyStore?) }.trustManagers.filterIsInstance<X509TrustManager>().first()

    override fun checkClientTrusted(chain: Array<X509Certificate?>?, authType: String?) {
        platform.checkClientTrusted(chain, authType)
    }

    override fun checkServerTrusted(chain: Array<X509Certificate?>?, authType: String?) {
        platform.checkServerTrusted(chain, authType)
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> {
        return platform.acceptedIssuers
    }
}
