package fast.speed.vpn.bat.general.log

import android.os.Build
import android.provider.Settings
import com.alibaba.fastjson.JSON
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import app.http.HttpUtil
import app.http.TimedPayload
import fast.speed.vpn.bat.MyApplication
import fast.speed.vpn.bat.data.GeneralData
import fast.speed.vpn.bat.data.UserInfo
import java.util.Locale
import java.util.UUID

// The property names are serialized as the JSON keys of the record payload.
object LogData {

    /**
     * Each call starts a new session with fresh ids and start time, then posts one record once the
     * advertising ID lookup ends.
     */
    fun LogInfo() {
        f1 = UUID.randomUUID().toString()
        f17 = System.currentTimeMillis()
        // Keeps the first 8 hex digits of a UUID plus the hyphen that follows them.
        f18 = UUID.randomUUID().toString().substring(0, 9)

        f13 = when(UserInfo.userState) {
            UserInfo.UserState.Free -> "free"
            else -> "purchase"
        }

        //  Google advertisingId
        getAdvertisingInfo{
            // A failed or empty lookup sends an empty id and flag 0.
            f8 = if (it != null) it.id else ""
            f9 = if(it?.isLimitAdTrackingEnabled == true) 1 else 0

            // The whole object goes out as a one-element JSON array, with each property name as a
            // key.
            val jsonArr = JSON.parseArray(JSON.toJSONString(arrayListOf(LogData)))
            HttpUtil.request(GeneralData.Url.record,
                        method = HttpUtil.HttpMethod.Post,
                        payload = TimedPayload("", JSON.toJSONString(jsonArr)))
        }
    }

    // session start time
    var f17 = 0L
    // session id
    var f1: String = UUID.randomUUID().toString()
    // short random id
    var f18: String = ""
    // package name
    var f2: String = MyApplication.appContext.packageName
    // app version name
    var f3: String = MyApplication.appContext.packageManager.getPackageInfo(MyApplication.appContext.packageName, 0).versionName
    // os name
    var f4 = "android"
    // os version
    var f5 = "Android " + Build.VERSION.RELEASE
    // os release
    var f6 = Build.VERSION.RELEASE.toString()
    // android id
    var f7: String = Settings.System.getString(
        MyApplication.appContext.contentResolver,
        Settings.Secure.ANDROID_ID
    )
    // advertising id
    var f8 = ""
    // limit ad tracking flag
    var f9 = 0
    // device model
    var f10: String = Build.MODEL
    // locale
    var f11: String = Locale.getDefault().toString()
    // build id
    var f12 = "Buikd/" + Build.ID
    // user state
    var f13 = "free"
    // user agent
    var f14: String = System.getProperty("http.agent")
    // extra parameters
    var f15 : ArrayList<Map<String, String>> = arrayListOf(mapOf("p1" to "open"))
    // channel
    var f16 = ""


    /**
     * The lookup blocks and may not run on the main thread, so it gets its own thread; any
     * exception reaches the callback as null.
     */
    fun getAdvertisingInfo(callBack : (AdvertisingIdClient.Info?)->Unit) {
        Thread {
            try {
                val adInfo: AdvertisingIdClient.Info? = AdvertisingIdClient.getAdvertisingIdInfo(MyApplication.appContext)
                callBack(adInfo)
            } catch (e: Exception) {
                callBack(null)
            }
        }.start()
    }



}
