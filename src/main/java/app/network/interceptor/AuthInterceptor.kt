/*
 * Adds headers to every request that passes through this OkHttp interceptor.
 */
package app.network.interceptor

import fast.speed.vpn.bat.data.UserInfo
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor : Interceptor{

    override fun intercept(chain: Interceptor.Chain): Response {
        var originRequest = chain.request()

        val builder = originRequest.newBuilder()

        builder.addHeader("Connection","close")

        // With no token or an empty one, the request is sent without an Authorization header.
        if(!UserInfo.token.isNullOrEmpty()){
            builder.addHeader("Authorization","Bearer ${UserInfo.token}")
        }

        originRequest = builder.build()
        return chain.proceed(originRequest)
    }

}
