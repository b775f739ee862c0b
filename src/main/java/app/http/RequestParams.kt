/*
 * Holds the identifiers sent with every request and renders them as the leading query string. The
 * device id defaults to the android_id system setting.
 */
package app.http

import android.provider.Settings
import fast.speed.vpn.bat.MyApplication

class RequestParams(
    private val pkg: String,
    private val version: String,
    var ctrCode: String,
    private val deviceId: String = Settings.System.getString(
        MyApplication.context.contentResolver,
        "android_id"
    )
) {

    override fun toString(): String {
        return "?pkg=$pkg&v=$version&ctrCode=$ctrCode&ph_d=$deviceId"
    }
}
