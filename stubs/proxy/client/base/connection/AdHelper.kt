// Stand-in for the VPN engine: a client's connection to the tunnel service (core.AppCore stands in for it).
// attach() reports the service and its current state at once, as a bound service would; later moves follow.
package proxy.client.base.connection

import android.app.Activity
import android.os.Handler
import core.AppCore
import proxy.client.base.preference.ServiceCallback
import proxy.client.base.service.ServiceState

class AdHelper(private val handler: Handler, listenForDeath: Boolean) {
    /** Told when the service dies; the stand-in service never dies. */
    interface ReloadListener {
        fun reloadAds()
    }

    /** Interval of traffic updates; the stand-in tunnel carries no traffic, so none are sent. */
    var delay = 0L
    private var callback: ServiceCallback? = null

    fun attach(activity: Activity, callback: ServiceCallback) {
        this.callback = callback
        AppCore.helpers.addIfAbsent(this)
        handler.post {
            if (this.callback !== callback) return@post
            callback.onServiceConnected(AppCore)
            callback.onStateChanged(AppCore.state, AppCore.profileName, null)
        }
    }

    fun detach(activity: Activity) {
        AppCore.helpers.remove(this)
        callback?.onCleared()
        callback = null
    }

    internal fun stateChanged(state: ServiceState, profileName: String?, msg: String?) {
        handler.post { callback?.onStateChanged(state, profileName, msg) }
    }
}
