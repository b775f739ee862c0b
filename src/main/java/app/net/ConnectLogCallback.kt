/*
 * Reads the "ConnectLog" entry of a response as its own JSON object and stores its
 * uploadConnectInfo flag in AdminConfig. Malformed responses and HTTP errors leave the flag
 * unchanged.
 */
package app.net

import app.http.HttpCallback
import fast.speed.vpn.bat.data.AdminConfig
import org.json.JSONObject

class ConnectLogCallback : HttpCallback{
    override fun onSuccess(obj: String) {
        try{
            val jsonObject = JSONObject(obj)
            val config = JSONObject(jsonObject.getString("ConnectLog"))
            // optBoolean yields false when the key is absent or not a boolean.
            AdminConfig.uploadConnectInfo = config.optBoolean("uploadConnectInfo")
            AdminConfig.uploadConnectInfo.toString()
        }catch (ex : Exception){

        }
    }

    override fun onError(httpCallBackError: HttpCallback.ErrorType, code: Int, desc: String) {

    }
}
