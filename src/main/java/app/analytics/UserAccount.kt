/*
 * Keeps the local user record in step with the server's view of Google Play purchases.
 * restorePurchase sends an encoded purchase to the restore endpoint, and RestoreCallback turns the
 * reply into a UserData saved through saveUser before forwarding the result to the caller's
 * callback.
 */
package app.analytics

import android.util.Base64
import app.http.HttpCallback
import app.http.HttpUtil
import app.http.TimedPayload
import com.alibaba.fastjson.JSON
import com.android.billingclient.api.Purchase
import fast.speed.vpn.bat.MyApplication
import fast.speed.vpn.bat.data.GeneralData
import fast.speed.vpn.bat.data.UserData
import fast.speed.vpn.bat.data.UserInfo
import org.json.JSONObject
import java.nio.charset.Charset

object UserAccount {

    private class RestoreCallback(private val callback: HttpCallback?) : HttpCallback {
        override fun onError(p0: HttpCallback.ErrorType, p1: Int, p2: String) {
            when(p1) {
                // Error code 41092 stores a VIP record with an empty token and the current
                // millisecond time as its date string; every other error resets to free.
                41092 -> saveUser(UserData("", System.currentTimeMillis().toString(), UserData.VIP, 0))
                else -> resetToFree()
            }
            callback?.onError(p0,p1,p2)
        }

        override fun onSuccess(p0: String) {
            val json = JSON.parseObject(p0)
            val token = json.getString("tk")

            val u = json.getJSONObject("u")
            // A reply without "u" resets to free even though the request succeeded; onSuccess is
            // still forwarded.
            if(u != null){
                val day = u.getString("e_ts")
                val level = u.getString("u_ty")
                val pk = u.getIntValue("pk")
                val last = u.get("last")
                saveUser(UserData(token,day,level,pk,last))
            } else {
                resetToFree()
            }

            callback?.onSuccess(p0)
        }
    }

    fun restorePurchase(purchase: Purchase, callback: HttpCallback){
        // When offline, a toast is shown, the stored user is left unchanged and no request is
        // sent.
        if(NetworkHelper.checkNetworkWithToast(MyApplication.appContext) == false) {
            callback.onError(HttpCallback.ErrorType.NoNetError, -1, "")
            return
        }

        val k = "${System.currentTimeMillis()}"
        val json = JSONObject()
        json.put("receipt", purchase.originalJson)
        json.put("order_id", purchase.orderId)
        json.put("product_id", purchase.sku)
        val s = json.toString()
        val encoding = "UTF-8"
        val kb = k.toByteArray(charset = Charset.forName(encoding))
        val bytes: ByteArray = s.toByteArray(charset = Charset.forName(encoding))
        val size = kb.size
        // XOR the payload with the timestamp key
        for (i in bytes.indices) {
            bytes[i] = (bytes[i].toInt() xor kb[i % size].toInt()).toByte()
        }
        val payload = Base64.encodeToString(bytes, Base64.NO_WRAP)
        val t = TimedPayload(k, payload)

        val cb = RestoreCallback(callback)
        HttpUtil.request(GeneralData.Url.restore,"",HttpUtil.HttpMethod.Post,false,cb,t)
    }



    fun resetToFree(){
        saveUser(UserData("", "", UserData.FREE, 0, null))
    }

    /**
     * Synchronized so saves from concurrent callbacks reach UserInfo one at a time.
     */
    @Synchronized
    fun saveUser(userData: UserData) {
        UserInfo.setInfo(userData)
    }
}
