/*
 * Builds the shared OkHttp clients and sends every request asynchronously. Initialisation creates
 * a plain client and an SSL client with the same timeout, interceptor and no-retry settings. It
 * also creates one RequestParams set, whose query string prefixes every URL. request() assembles
 * the URL and an optional JSON POST body, picks a client, and hands the reply to
 * HttpResponseCallback, which decodes it and routes it through CallbackWrapper to the caller.
 */
package app.http

import app.network.interceptor.AuthInterceptor
import fast.speed.vpn.bat.MyApplication
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager

object HttpUtil {

    private val client: OkHttpClient
    private val sslClient: OkHttpClient
    /**
     * Its ctrCode is a random UUID made once per process and shared by all requests unless
     * reassigned.
     */
    val defaultParams: RequestParams

    enum class HttpMethod {
        Get,
        Post
    }

    init {
        val builder = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(AuthInterceptor())
            .retryOnConnectionFailure(false)

        client = builder.build()

        //For ssl
        var sslSocketFactory: SSLSocketFactory? = null
        try {
            val sc = SSLContext.getInstance("SSL")
            // Certificates are checked against the platform's trusted ones
            sc.init(null, arrayOf<TrustManager>(PlatformTrustManager()), SecureRandom())
            sslSocketFactory = sc.socketFactory
        } catch (e: Exception) {
            // Without a factory the client keeps the default SSL settings
        }

        val sslBuilder = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(AuthInterceptor())
            .retryOnConnectionFailure(false)
        // If building the SSL context failed, sslClient ends up configured just like client.
        if (sslSocketFactory != null) {
            sslBuilder.sslSocketFactory(sslSocketFactory, PlatformTrustManager())
            sslBuilder.hostnameVerifier(HostnameMatchVerifier)
        }

        sslClient = sslBuilder.build()


        // Reading package info here means MyApplication.context must already be set when HttpUtil
        // is first used.
        val pkg: String = MyApplication.context.packageName
        val version: String = MyApplication.context.packageManager.getPackageInfo(
            MyApplication.context.packageName, 0
        ).versionName
        val ccCode: String = UUID.randomUUID().toString()
        defaultParams = RequestParams(pkg, version, ccCode)
    }

    fun request(
        url: String,
        addParams: String = "",
        method: HttpMethod = HttpMethod.Get,
        useSSL: Boolean = false,
        callback: HttpCallback? = null,
        payload: TimedPayload? = null
    ) {

        // addParams is appended after the default query, so it should start with &: url U and
        // addParams &a=1 give U?pkg=…&v=…&ctrCode=…&ph_d=…&a=1.
        val fullUrl = url + defaultParams.toString() + addParams

        val requestBuilder = Request.Builder()
            .url(fullUrl)
            .tag(fullUrl)
        var jsonBody: RequestBody? = null

        val JSON = "application/json".toMediaTypeOrNull()

        // GET needs no branch because Request.Builder defaults to GET. POST also carries the
        // payload's timestamp as a ts header.
        if (method == HttpMethod.Post) {
            val string = payload?.payload.toString()
            jsonBody = string.toRequestBody(JSON)
            requestBuilder.method("POST", jsonBody)
            if (payload != null && payload.timestamp != null) {
                requestBuilder.addHeader("ts", payload.timestamp)
            }

            requestBuilder.addHeader("Content-Type", "application/json")
        }

        val request = requestBuilder.build()

        val httpClient: OkHttpClient
        httpClient = if (useSSL) {
            sslClient
        } else {
            client
        }

        // A null callback still enqueues the call, and HttpResponseCallback then drops the result
        // through its null-safe calls.
        val callbackTemp = if (callback != null) CallbackWrapper(callback) else null
        httpClient.newCall(request).enqueue(HttpResponseCallback(callbackTemp, fullUrl))
    }

}
