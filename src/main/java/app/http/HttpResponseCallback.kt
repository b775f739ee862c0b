/*
 * Turns OkHttp results into HttpCallback events. Transport failures and non-200 statuses become
 * ServerError. A 200 body is Base64-decoded and XORed with the response's ts header before the
 * CallbackWrapper screens it.
 */
package app.http

import android.util.Base64
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class HttpResponseCallback (
    private val callback: CallbackWrapper?,
    private val url: String?
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        callback?.onError(HttpCallback.ErrorType.ServerError, -1, e.message ?: "")
    }

    override fun onResponse(call: Call, response: Response) {
        val code = response.code
        if (code != 200) {
            callback?.onError(HttpCallback.ErrorType.ServerError, code, response.body?.string() ?: "")
            return
        }

        val payload = response.body?.string()
        val timestamp = response.headers["ts"]

        // An empty or absent body skips decoding and the wrapper's screening, and reaches the
        // caller directly as onSuccess with empty text.
        if (payload == null || payload.isEmpty()) {
            callback?.delegate?.onSuccess("")
            return
        }

        if (timestamp != null) {
            callback?.onSuccess(simpleXor(payload, timestamp))
        } else {
            callback?.onError(HttpCallback.ErrorType.NoResponse, -1, "")
        }
    }

    private fun simpleXor(payload: String?, timestamp: String): String {
        val data = Base64.decode(payload, Base64.NO_WRAP)
        val key = timestamp.toByteArray()
        var i = 0
        while (i < data.size) {
            // The key repeats over the data: with a 3-byte key, byte 4 uses key[1] because 4 % 3
            // is 1.
            data[i] = (data[i].toInt() xor key[i % key.size].toInt()).toByte()
            i++
        }

        return String(data)
    }
}
