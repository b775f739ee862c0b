// Stand-in for the VPN engine: its core object and, in place of the tunnel service (a device service that
// cannot run here), a plain state machine. startService() goes Connecting, then Connected after CONNECT_DELAY ms,
// for the profile stored under "profileId"; reset() goes Stopping, then Stopped after STOP_DELAY ms.
// Every move is made on the main thread and told to each attached AdHelper. No tunnelling.
package core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.github.shadowsocks.aidl.IShadowsocksService
import proxy.client.base.connection.AdHelper
import proxy.client.base.database.ProfileManager
import proxy.client.base.preference.Preferences
import proxy.client.base.service.ServiceState
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.reflect.KClass

object AppCore : IShadowsocksService {
    private const val CONNECT_DELAY = 500L
    private const val STOP_DELAY = 300L

    lateinit var app: Application
    /** The engine's storage: device-protected storage where the platform has it. */
    lateinit var appLazy: Lazy<Context>
    override var state = ServiceState.Idle
        private set
    override var profileName: String? = null
        private set
    internal val helpers = CopyOnWriteArrayList<AdHelper>()
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private var pending: Runnable? = null

    /** [configureClass] is the screen the tunnel's notification would open; the stand-in shows no notification. */
    fun init(app: Application, configureClass: KClass<out Activity>) {
        this.app = app
        appLazy = lazy { if (Build.VERSION.SDK_INT >= 24) app.createDeviceProtectedStorageContext() else app }
        pending?.let(handler::removeCallbacks)
        pending = null
        state = ServiceState.Idle
        profileName = null
    }

    fun getContext(): Context = appLazy.value

    fun getPackageInfo(): PackageInfo = app.packageManager.getPackageInfo(app.packageName, 0)

    fun startService() {
        handler.post {
            if (state.canStop) return@post
            val profile = ProfileManager.getProfile(Preferences.store.getLong("profileId", 0L))
            profileName = profile?.name
            move(ServiceState.Connecting)
            if (profile == null) later(0L, ServiceState.Stopped, "profile not found")
            else later(CONNECT_DELAY, ServiceState.Connected)
        }
    }

    fun reset() {
        handler.post {
            if (!state.canStop) return@post
            move(ServiceState.Stopping)
            later(STOP_DELAY, ServiceState.Stopped)
        }
    }

    private fun later(delay: Long, next: ServiceState, msg: String? = null) {
        pending?.let(handler::removeCallbacks)
        pending = Runnable { pending = null; move(next, msg) }.also { handler.postDelayed(it, delay) }
    }

    private fun move(next: ServiceState, msg: String? = null) {
        state = next
        helpers.forEach { it.stateChanged(next, profileName, msg) }
    }
}
