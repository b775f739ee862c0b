/*
 * Checks that HttpResponseCallback turns an OkHttp failure whose IOException has no message into
 * an onError with code -1 on the wrapped HttpCallback.
 */
package app.http

import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.IOException

class HttpResponseCallbackTest {
    /** A failure with no message still reaches the caller. */
    @Test
    fun failureWithoutAMessageReachesTheCaller() {
        val errors = ArrayList<Int>()
        // The Call is only built, never executed; it is passed because onFailure needs one.
        HttpResponseCallback(CallbackWrapper(object : HttpCallback {
            override fun onError(httpCallBackError: HttpCallback.ErrorType, code: Int, desc: String) { errors += code }
            override fun onSuccess(obj: String) {}
        }), "u").onFailure(OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1/").build()), IOException())
        assertEquals(listOf(-1), errors)
    }
}
