/*
 * Handles the reply to a location list request. Both outcomes dismiss the activity's loading
 * dialog and then pass a string to the callback. On success, the response is reduced to an object
 * holding only the "fr" and "pr" arrays, which is cached in shared preferences and handed on. On
 * error, an empty string is passed instead.
 */
package app.country

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import app.http.HttpCallback
import fast.speed.vpn.bat.activity.location.LocationsActivity

class LocationsRequestCallback(private val activity : LocationsActivity, private val callback : (String) -> Unit) :
    HttpCallback{
    override fun onError(httpCallBackError: HttpCallback.ErrorType, code: Int, desc: String) {
        activity.loadingDialog.dismissAllowingStateLoss()
        // An empty string is how the callback learns the request failed.
        callback("")
    }

    override fun onSuccess(obj: String) {
        activity.loadingDialog.dismissAllowingStateLoss()
        val result = JSON.parseObject(obj)
        // Missing keys become empty arrays, so readers of the cache can always expect both arrays.
        val fr = if (result.containsKey("fr")) result.getJSONArray("fr") else JSONArray()
        val pr = if (result.containsKey("pr")) result.getJSONArray("pr") else JSONArray()
        val jsonObject = JSONObject()
        jsonObject["fr"] = fr
        jsonObject["pr"] = pr

        // apply() writes in the background, but the in-memory preferences already hold the value
        // before the callback runs.
        activity.getSharedPreferences("LocationInfoName", Context.MODE_PRIVATE).edit().putString("LocationInfoKey", jsonObject.toString()).apply()

        callback(jsonObject.toString())
    }
}
