package fast.speed.vpn.bat

import androidx.work.impl.WorkManagerImpl
import app.alert.AlertManager
import fast.speed.vpn.bat.host.Host
import fast.speed.vpn.bat.loading.view_model.LoadingViewModel

/**
 * The app as each test starts it: Robolectric makes a new Application per test but keeps a
 * sandbox's statics, so what a new process would not have (WorkManager's instance, a MainActivity left by the last test, queued
 * or shown alerts) is cleared, and
 * what a device has (android_id, http.agent) plus the stand-in server are set before onCreate.
 */
class TestApp : MyApplication() {
    override fun onCreate() {
        Host.serve()
        for (name in listOf("sDelegatedInstance", "sDefaultInstance")) {
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        LoadingViewModel.mainVisible = false
        AlertManager.alertQueue.clear()
        AlertManager.limitShown = false
        super.onCreate()
    }
}
