/*
 * Defines the two-way result contract for HTTP calls: onError with a kind, a numeric code and a
 * message, or onSuccess with the decoded body text.
 */
package app.http

interface HttpCallback {
    enum class ErrorType(name: String) {
        TimeOut("TimeOut"),
        ServerError("ServerError"),
        ParamsError("ParamsError"),
        NoNetError("NoNetError"),
        NoResponse("NoResponse"),
        NormalError("NormalError")
    }

    fun onError(httpCallBackError: ErrorType, code: Int, desc: String)
    fun onSuccess(obj: String)
}
