package app.http

import okhttp3.internal.tls.OkHostnameVerifier
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSession

object HostnameMatchVerifier : HostnameVerifier {
    override fun verify(hostname: String?, session: SSLSession?): Boolean {
        // The certificate must name the host (or IP address) that was asked for.
        return hostname != null && session != null && OkHostnameVerifier.verify(hostname, session)
    }
}
