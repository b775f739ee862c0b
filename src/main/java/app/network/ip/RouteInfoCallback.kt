/*
 * Wraps another HttpCallback. Errors pass straight through. A successful reply has its fr and pr
 * arrays copied into a fresh object, which is saved in shared preferences before the delegate is
 * told of success with an empty string.
 */
package app.network.ip

import android.content.Context
import app.http.HttpCallback
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import fast.speed.vpn.bat.MyApplication

class RouteInfoCallback(private val delegate: HttpCallback?) : HttpCallback {
    override fun onError(httpCallBackError: HttpCallback.ErrorType, code: Int, desc: String) {
        delegate?.onError(httpCallBackError, code, desc)
    }

    override fun onSuccess(obj: String) {
        val json = JSON.parseObject(obj)
        // A missing key becomes an empty array instead of being left out.
        val froArray = if (json.containsKey("fr")) {
            json.getJSONArray("fr")
        } else {
            JSONArray()
        }

        val proArray = if (json.containsKey("pr")) {
            json.getJSONArray("pr")
        } else {
            JSONArray()
        }

        val jsonObject = JSONObject()
        jsonObject["fr"] = froArray
        jsonObject["pr"] = proArray

        // apply() writes asynchronously, so the delegate can run before the write reaches disk.
        MyApplication.appContext.getSharedPreferences(
            "LocationInfoName",
            Context.MODE_PRIVATE
        ).edit().putString("LocationInfoKey", jsonObject.toString()).apply()

        delegate?.onSuccess("")
    }

}
