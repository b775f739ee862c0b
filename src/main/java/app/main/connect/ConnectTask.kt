/*
 * Waits two seconds on whichever thread runs it, then GETs the ssVersion URL and records the
 * outcome in the fragment's ssCheckInfo as code, message and content. An error stores the HTTP
 * code, the error type name and the description. A success stores 200 and empty strings.
 */
package app.main.connect

import app.http.HttpCallback
import app.http.HttpUtil
import fast.speed.vpn.bat.data.GeneralData
import fast.speed.vpn.bat.main.main_fragment.MainFragment
import org.json.JSONObject

/**
 * Lets ssCheckInfo entries be assigned with index syntax, which maps onto put.
 */
private operator fun JSONObject.set(key: String, value: Any) { put(key, value) }

class ConnectTask(private val fragment: MainFragment) : Runnable {
    override fun run() {
        Thread.sleep(2000)
        HttpUtil.request(
            GeneralData.Url.ssVersion,
            "",
            HttpUtil.HttpMethod.Get,
            true,
            object : HttpCallback {
                override fun onError(httpCallBackError: HttpCallback.ErrorType, code: Int, desc: String) {
                    fragment.ssCheckInfo["code"] = code
                    fragment.ssCheckInfo["message"] = httpCallBackError.name
                    fragment.ssCheckInfo["content"] = desc
                }

                override fun onSuccess(obj: String) {
                    fragment.ssCheckInfo["code"] = 200
                    fragment.ssCheckInfo["message"] = ""
                    fragment.ssCheckInfo["content"] = ""
                }

            }, null
        )
    }
}
