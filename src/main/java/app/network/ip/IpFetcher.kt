/*
 * Posts to the ipParse URL with the current time in milliseconds as the payload stamp. On success
 * it stores the returned ctrCode in the shared default params and src as the global ip. Errors
 * leave both untouched.
 */
package app.network.ip

import app.http.HttpCallback
import app.http.HttpUtil
import app.http.TimedPayload
import com.alibaba.fastjson.JSON
import fast.speed.vpn.bat.data.GeneralData

class IpFetcher {
    fun requestIpParse() {
        HttpUtil.request(
            GeneralData.Url.ipParse, "", HttpUtil.HttpMethod.Post, false,
            IpCallback(), TimedPayload(System.currentTimeMillis().toString(), "")
        )
    }

    private class IpCallback : HttpCallback {
        override fun onSuccess(obj: String) {
            val json = JSON.parseObject(obj)
            HttpUtil.defaultParams.ctrCode = json.getString("ctrCode")
            GeneralData.Data.ip = json.getString("src")
        }

        override fun onError(httpCallBackError: HttpCallback.ErrorType, code: Int, desc: String) {

        }


    }

}
