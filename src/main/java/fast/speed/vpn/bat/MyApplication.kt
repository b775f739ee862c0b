/*
 * Application startup split by process. In the main process only, it sets the global context and
 * fills ad state for every position. It starts a background read of the cached waterfall file and
 * remote ad and config requests, then initializes Firebase, billing and mobile ads, registers the
 * activity tracker, initializes MMKV, loads user data and records the first launch time. Every
 * process then initializes the core and moves old storage on API 24+. It initializes WorkManager,
 * may block on a sync, copies acl assets after a package update and recreates the service
 * notification channels.
 */
package fast.speed.vpn.bat

import android.app.ActivityManager
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.UserManager
import androidx.core.content.ContextCompat
import androidx.work.Configuration
import androidx.work.WorkManager
import app.net.ConnectLogCallback
import app.ad.loader.AdManager
import app.ad.loader.ConfigParseCallback
import app.ad.loader.WaterfallJsonCallback
import app.analytics.ConfigStore
import app.analytics.FileReaderTask
import app.analytics.NetworkHelper
import app.billing2.BillingManager
import app.http.HttpUtil
import app.lifecycle.ForegroundTracker
import com.github.shadowsocks.utils.DirectBoot
import com.google.android.gms.ads.MobileAds
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.tencent.mmkv.MMKV
import core.AppCore
import core.preference.AppPrefs
import core.rules.RuleStore
import core.sync.SyncState
import app.util.NetUtils
import fast.speed.vpn.bat.ad.data.AdLimit
import fast.speed.vpn.bat.data.GeneralData
import fast.speed.vpn.bat.data.UserInfo
import fast.speed.vpn.bat.main.MainActivity
import kotlinx.coroutines.runBlocking
import java.io.File
import java.io.IOException

open class MyApplication : Application() {

    /**
     * appContext is lateinit and assigned only in the main process, so reading context in any
     * other process throws UninitializedPropertyAccessException.
     */
    companion object{
        // 全局上下文
        @JvmStatic
        lateinit var appContext: Context
        val context: Context get() = appContext

        lateinit var firebaseAnalytics: FirebaseAnalytics
    }

    /**
     * Built with the application as soon as the instance exists, but registered for lifecycle
     * callbacks only in the main process.
     */
    val activityTracker=ForegroundTracker(this)

    override fun onCreate() {
        super.onCreate()
        // Only the main process runs the UI-side initialization.
        if (getCurrentProcessName() == packageName) {

            // === 在这里初始化UI进程的逻辑 ===
            appContext = this
            //初始化广告管理模块
            AdManager.context = this
            // Each AdPosition gets a null loaded-ad entry and its own AdLimit, so both maps have a
            // key for every position before the requests below are sent.
            for (type in AdManager.AdPosition.values()) {
                AdManager.loadedAds[type] = null
                AdManager.adLimits[type] = AdLimit(type, AdManager.context)
            }
            //获取广告临时数据,在线广告数据
            AdManager.context.cacheDir.absolutePath.let {
                //从本地缓存读取数据
                Thread(FileReaderTask(it, "WaterFall.json", ConfigParseCallback)).start()
            }

            // Fetches the ad waterfall config online, while the thread above reads the copy cached
            // in cacheDir.
            HttpUtil.request(GeneralData.Url.adConfig, callback = WaterfallJsonCallback())

            FirebaseApp.initializeApp(this)
            firebaseAnalytics = FirebaseAnalytics.getInstance(FirebaseApp.getInstance().applicationContext)
            BillingManager.billingClient.startConnection(BillingManager)
            MobileAds.initialize(this)

            registerActivityLifecycleCallbacks(activityTracker)

            // This must run before ConfigStore is first used at the ip read, because ConfigStore
            // opens its MMKV handles when the object is first accessed.
            MMKV.initialize(this)


            // 初始化全局用户信息
            UserInfo.init()
            // The empty-string default selects the String getter.
            GeneralData.Data.ip = ConfigStore.getValue("ip", "")
            NetworkHelper.logServerIp("appevn_start",null)
            //获取在线配置
            HttpUtil.request(
                url = GeneralData.Url.config,
                addParams = "",
                method = HttpUtil.HttpMethod.Get,
                callback = ConnectLogCallback()
            )

            // Reads the older SharedPreferences copy of the launch time, which is 0 when the key
            // is absent.
            var localFirstlaunchTime = getSharedPreferences("DefaultConfig", Context.MODE_PRIVATE).getLong("FirstLaunceTime", 0)
            // 0L makes getValue take the Long getter. A time kept in the
            // SharedPreferences file is used before the current time, and an existing MMKV value
            // is never overwritten.
            var firstLaunchTime = ConfigStore.getValue("FirstLaunceTime", 0.toLong())
            if(firstLaunchTime == 0.toLong())
            {
                if(localFirstlaunchTime == 0.toLong())
                    ConfigStore.putValue("FirstLaunceTime", System.currentTimeMillis())
                else
                    ConfigStore.putValue("FirstLaunceTime", localFirstlaunchTime)
            }
        }

        // 所有进程都需要的初始化
        AppCore.init(this, MainActivity::class)

        // Runs in every process on every start. After the rules text is written, the old file is
        // deleted, so later starts find it unreadable and skip the copy.
        if (Build.VERSION.SDK_INT >= 24) {
            AppCore.getContext().moveDatabaseFrom(this, "config.db")
            // move the custom rules file into the default storage
            val oldRules = RuleStore.getFile("custom-rules", this)
            if (oldRules.canRead()) {
                RuleStore.getStorageFile("custom-rules").writeText(oldRules.readText())
                oldRules.delete()
            }
        }

        // Set before runBlocking below so coroutines started from here on run with debug mode on.
        System.setProperty("kotlinx.coroutines.debug", "on")
        WorkManager.initialize(AppCore.getContext(), Configuration.Builder().build())

        // Traffic stats are flushed only when direct-boot awareness is enabled and the user has
        // already unlocked the device.
        if (Build.VERSION.SDK_INT >= 24 && AppPrefs.isDirectBootAware() && ContextCompat.getSystemService(this, UserManager::class.java)?.isUserUnlocked == true) DirectBoot.flushTrafficStats()
        // runBlocking holds onCreate, and so the process start, until SyncState.sync() returns.
        if (AppPrefs.needsRemoteCheck()) {
            if (!SyncState.isSynced()) {
                runBlocking {
                    SyncState.sync()
                }
            }
        }

        val pkgInfo = AppCore.getPackageInfo()
        // The -1 default makes the first run copy. After that, the acl assets are copied again
        // only when the package's lastUpdateTime changes. The time is stored only once every copy
        // is done.
        if (AppPrefs.prefs.getLong("assetUpdateTime", -1L) != pkgInfo.lastUpdateTime) assets.apply {
            try {
                for (dir in list("acl")!!) {
                    open("acl/$dir").use { input ->
                        val target = File(AppCore.appLazy.value.noBackupFilesDir, dir)
                        // Each asset under acl is written to a file of the same name in
                        // noBackupFilesDir, replacing any earlier copy.
                        target.outputStream().use { input.copyTo(it) }
                    }
                }
                AppPrefs.prefs.putLong("assetUpdateTime", pkgInfo.lastUpdateTime)
            } catch (e: IOException) {
                NetUtils.parseMethodLazy
                e.printStackTrace()
            }
        }
        // Creating a channel whose id already exists keeps it and updates its name, so the three
        // service channels can be created on every start, while the nat channel is removed.
        if (Build.VERSION.SDK_INT >= 26) ContextCompat.getSystemService(AppCore.app, NotificationManager::class.java)!!.run {
            // reset background service notification channel
            createNotificationChannels(
                    listOf(
                            NotificationChannel("service-vpn",
                                    AppCore.app.getText(R.string.service_vpn),
                                    NotificationManager.IMPORTANCE_LOW),
                            NotificationChannel("service-proxy",
                                    AppCore.app.getText(R.string.service_proxy),
                                    NotificationManager.IMPORTANCE_LOW),
                            NotificationChannel("service-transproxy",
                                    AppCore.app.getText(R.string.service_transproxy),
                                    NotificationManager.IMPORTANCE_LOW)
                    ))
            deleteNotificationChannel("service-nat")
        }
    }

    /**
     * Scans the running processes for this pid and returns that process's name, or an empty string
     * when none matches. An empty result makes onCreate skip the main-process setup.
     */
    fun getCurrentProcessName(): String {
        val pid = android.os.Process.myPid()
        var processName: String = ""
        val manager = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (process in manager.runningAppProcesses) {
            if (process.pid == pid) {
                processName = process.processName
                return processName
            }
        }
        return processName

    }
}
