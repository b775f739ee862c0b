/*
 * Screens each successful body before the caller's HttpCallback sees it: the text is parsed into
 * NormalHttpResponseObj, and its c value picks the outcome. Only a c of 0 reaches onSuccess, with
 * the original text. Every other value becomes a NormalError carrying c and m, and errors pass
 * through unchanged.
 */
package app.http

import app.alert.AlertManager
import com.alibaba.fastjson.JSON
import fast.speed.vpn.bat.data.NormalHttpResponseObj

class CallbackWrapper(var delegate: HttpCallback?) : HttpCallback {
    override fun onError(httpCallBackError: HttpCallback.ErrorType, code: Int, desc: String) {
        delegate?.onError(httpCallBackError, code, desc)
    }

    override fun onSuccess(obj: String) {
        val response = JSON.parseObject(obj, NormalHttpResponseObj::class.java)

        when(response.c) {
            0 -> {
                delegate?.onSuccess(obj)
            }
            400400 -> {
                // The upgrade check runs before the delegate hears of the error.
                AlertManager.checkUpgrade(UpgradeAlertCallback())
                delegate?.onError(HttpCallback.ErrorType.NormalError, response.c, response.m)
            }
            25001 -> {
                AlertManager.setLimitShown(true)
                delegate?.onError(HttpCallback.ErrorType.NormalError, response.c, response.m)
            }
            20001 -> {
                delegate?.onError(HttpCallback.ErrorType.NormalError, response.c, response.m)
            }
            else -> {
                delegate?.onError(HttpCallback.ErrorType.NormalError, response.c, response.m)
            }
        }
    }
}
