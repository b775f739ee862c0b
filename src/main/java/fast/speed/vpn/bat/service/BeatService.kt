/*
 * Sends periodic heartbeat POSTs with the package name, app version, a state flag and the device's
 * android_id. The first start command launches one loop thread, which sends state 1 every three
 * minutes. onDestroy sets the stop flag and sends a final state 0. No beat is sent while ssIp is
 * empty.
 */
package fast.speed.vpn.bat.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.provider.Settings
import app.http.HttpCallback
import app.http.HttpUtil
import fast.speed.vpn.bat.MyApplication
import fast.speed.vpn.bat.data.GeneralData

class BeatService : Service() {

    internal class BeatCallback : HttpCallback {
        /**
         * Both handlers are empty, so a failed beat is neither retried nor reported.
         */
        override fun onSuccess(obj: String) {}

        override fun onError(httpCallBackError: HttpCallback.ErrorType, errorCode: Int, desc: String) {
        }
    }

    /**
     * Volatile so the loop thread sees the write made in onDestroy.
     */
    @Volatile private var stopped = false
    private var loop: Thread? = null

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    // state: 1 while running, 0 when the service is destroyed
    private fun sendBeat(state: Int) {
        if (GeneralData.Url.ssIp.isEmpty()) {
            return
        }

        HttpUtil.request(GeneralData.Url.beat, "&p=" + MyApplication.context.packageName + "&v=" + MyApplication.context.packageManager.getPackageInfo(MyApplication.context.packageName, 0).versionName + "&s=" + state + "&d=" + Settings.System.getString(MyApplication.context.contentResolver, "android_id"), method = HttpUtil.HttpMethod.Post, callback = BeatCallback())
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The loop sees this only at its next check, up to three minutes later, because the sleep
        // is not interrupted.
        stopped = true
        sendBeat(0)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Sends a beat every 3 minutes (180000 ms) from one loop thread, started by the first start
        // command.
        if (loop == null) loop = Thread {
            while (!stopped) {
                sendBeat(1)
                Thread.sleep(3 * 60 * 1000.toLong())
            }
        }.apply { start() }
        return super.onStartCommand(intent, flags, startId)
    }
}
