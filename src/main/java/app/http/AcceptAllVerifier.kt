package app.http

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSession

object AcceptAllVerifier : HostnameVerifier {
    override fun verify(hostname: String?, session: SSLSession?): Boolean {
        return true
    }
}
