/*
 * Runs the main VPN screen: connect() starts a ten-second timeout, a server-config request and a
 * connect-ad load through MainViewModel, and animates the progress bar. The view model then calls
 * back with a Boolean that either starts the proxy service or marks the attempt Failed. Every
 * state change goes through updateState. It mirrors the state into the bound VpnStateObj, notifies
 * stateListeners, and on Connected, Failed or Stopped starts ads, the result page or BeatService.
 * A session ends through stopVpn or onDestroy, both of which call reportUsage to bucket the
 * connected time and maybe post a log. Location picks and user-tier changes come back through
 * updateLocation.
 */
package fast.speed.vpn.bat.main.main_fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteCantOpenDatabaseException
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableField
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceDataStore

import com.github.shadowsocks.aidl.IShadowsocksService
import com.github.shadowsocks.aidl.TrafficStats
import com.github.shadowsocks.database.PrivateDatabase

import proxy.client.base.AppCore
import proxy.client.base.connection.AdHelper
import proxy.client.base.database.ProfileManager
import proxy.client.base.preference.Preferences
import proxy.client.base.preference.ServiceCallback
import proxy.client.base.service.ServiceState

import app.ad.loader.AdManager
import app.ad.show.AdState
import app.alert.AlertManager
import app.main.connect.ConnectCallback
import app.main.connect.ConnectTask
import app.main.connect.MainClickListener
import app.main.connect2.ConnectTimeoutTask
import app.main.connect2.ServerResponseCallback
import app.main.speedtest.ServerSelector
import app.http.HttpCallback
import app.http.HttpUtil
import app.http.TimedPayload
import app.lifecycle.ForegroundTracker
import app.country.LocationData
import app.progress.ProgressDecrementer
import app.progress.ProgressIncrementer
import app.analytics.ConfigStore
import app.analytics.NetworkHelper

import fast.speed.vpn.bat.MyApplication
import fast.speed.vpn.bat.R
import fast.speed.vpn.bat.activity.ConnectResultActivity
import fast.speed.vpn.bat.data.AdminConfig
import fast.speed.vpn.bat.data.GeneralData
import fast.speed.vpn.bat.data.UserInfo
import fast.speed.vpn.bat.databinding.FragmentMainLayoutBinding
import fast.speed.vpn.bat.main.MainActivity
import fast.speed.vpn.bat.main.main_fragment.data.AdminState
import fast.speed.vpn.bat.main.main_fragment.data.VpnStateObj
import fast.speed.vpn.bat.main.main_fragment.view_model.MainViewModel
import fast.speed.vpn.bat.service.BeatService

import java.io.IOException
import java.sql.SQLException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Timer

import org.json.JSONObject

/**
 * Receives proxy-service callbacks as ServiceCallback, tier changes from UserInfo and ad reload
 * requests from AdHelper. All of these registrations are made in onCreate and undone in onDestroy.
 */
class MainFragment : Fragment(), ServiceCallback, UserInfo.UserStateChangeListener,
        AdHelper.ReloadListener {
    var location: LocationData = LocationData(isFree = true)

    var pointClicked = ObservableField(false)

    lateinit var dataBinding: FragmentMainLayoutBinding
    private val connectingBar get() = dataBinding.progressBar
    private val connectImg get() = dataBinding.iconImage
    /**
     * A Handler built with no Looper argument uses the looper of the thread that constructs the
     * fragment. The connect callback and preference changes post through it, and onDestroy drops
     * every pending post.
     */
    val handler = Handler()
    private var adHelper = AdHelper(handler, true)
    /**
     * Added as is to the usage report under "ssCheckInfo".
     */
    var ssCheckInfo = JSONObject()
    private var viewModel = MainViewModel()
    /**
     * Holds true when UserInfo.userState is anything other than Free. It is refreshed in
     * onViewCreated and on every tier change.
     */
    var isFree = ObservableField<Boolean>(false)
    /**
     * The latest sent-bytes total from trafficUpdated, copied into the usage report.
     */
    var txTotal = 0L

    /**
     * Detaching before attaching rebinds the helper to the current activity rather than adding a
     * second binding.
     */
    override fun reloadAds() {
        adHelper.detach(requireActivity())
        adHelper.attach(requireActivity(), this)
    }

    override fun onPreferenceChanged(store: PreferenceDataStore, key: String) {
        // The rebind is posted, not run inline, so it runs on the handler's thread after this
        // listener call returns.
        handler.post {
            adHelper.detach(requireActivity())
            adHelper.attach(requireActivity(), this)
        }
    }

    companion object {
        const val defaultIndex = 0
    }

    /**
     * isFree is refreshed for every change. Only a Vip to Free drop resets the location to the
     * free default, and only while not Connected, so an active session keeps its chosen server.
     */
    override fun userStateChanged(
            beforeState: UserInfo.UserState,
            currentUserState: UserInfo.UserState
    ) {
        isFree.set(UserInfo.userState != UserInfo.UserState.Free)
        if (beforeState == UserInfo.UserState.Vip) {
            if (currentUserState == UserInfo.UserState.Free) {
                if (state == ServiceState.Connected) {
                    return
                }
                if (location.countryName != LocationData.defaultChoiceName) {
                    updateLocation(LocationData(isFree = true))
                }
            }
        }
    }

    override fun onServiceConnected(service: IShadowsocksService) {

    }

    override fun onStateChanged(state: ServiceState, profileName: String?, msg: String?) {
        // updateState ignores a state equal to the current one, so repeated service reports are
        // harmless.
        updateState(state)
    }

    override fun trafficUpdated(profileId: Long, stats: TrafficStats) {
        txTotal = stats.txTotal
    }

    override fun trafficPersisted(profileId: Long) {

    }

    /**
     * Throttles uploads to one per 120000 ms (2 * 60 * 1000). It is set inside the worker thread
     * when the upload starts.
     */
    private var lastUploadTime = 0L

    /**
     * Buckets the session length by milliseconds since connectStartTime. For example, 180000 ms is
     * over 60000 but within 300000, which gives "use_5min". If no session was started,
     * connectStartTime is 0, so the value is the whole epoch time and lands in "use_30minup". The
     * upload is skipped when isConnect is true, when AdminConfig.uploadConnectInfo is off or when
     * it is inside the throttle window.
     */
    fun reportUsage(disconnectByUser: Boolean, isConnect: Boolean) {
        AppCore.reset()
        val connectedTime = System.currentTimeMillis() - connectStartTime
        //时间上报
        val time = when {
            connectedTime <= 1 * 60 * 1000 -> {
                "use_1min"
            }
            connectedTime <= 5 * 60 * 1000 -> {
                "use_5min"
            }
            connectedTime <= 30 * 60 * 1000 -> {
                "use_30min"
            }
            else -> {
                "use_30minup"
            }
        }
        if (AdminConfig.uploadConnectInfo && System.currentTimeMillis() - lastUploadTime >= 2 * 60 * 1000 && !isConnect) {
            // The pings and HTTP post run on a new thread. location and ssCheckInfo are read when
            // that thread runs, not when reportUsage was called.
            Thread {
                lastUploadTime = System.currentTimeMillis()
                val info = JSONObject()
                info.put("time", time)
                info.put("realConnectTime", connectedTime)
                info.put("country", "")
                info.put("language", Locale.getDefault().language)
                info.put("ping in connect", ServerSelector.pingResult)
                // pingHost makes two attempts here. Its return value is stored as "ping time", and
                // its callback writes the raw output into the same object as "ping Content".
                info.put("ping time", NetworkHelper.pingHost(GeneralData.Url.ssIp, 2) { str ->
                    info.put("ping Content", str)
                })
                info.put("ping all info", NetworkHelper.pingOutput)
                info.put("txTotal", txTotal)
                // "true" when ForegroundTracker.activeCount is non-zero, else "false".
                info.put("isFront", ForegroundTracker.activeCount.let {
                    (it != 0).toString()
                })

                info.put("netType",
                    // The application context: by now the fragment may be destroyed and detached.
                    (MyApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).getActiveNetworkInfo()?.let {
                        if (!it.isConnectedOrConnecting) {
                            "unknown"
                        } else when (it.type) {
                            ConnectivityManager.TYPE_WIFI -> {
                                "wifi"
                            }
                            ConnectivityManager.TYPE_MOBILE -> {
                                // Mobile subtypes are grouped as 2g, 3g or 4g. Any subtype not
                                // listed here reports "unknown", and so does a null active
                                // network, through the elvis operator.
                                when (it.subtype) {
                                    TelephonyManager.NETWORK_TYPE_GPRS,
                                    TelephonyManager.NETWORK_TYPE_EDGE,
                                    TelephonyManager.NETWORK_TYPE_CDMA,
                                    TelephonyManager.NETWORK_TYPE_1xRTT,
                                    TelephonyManager.NETWORK_TYPE_IDEN
                                    -> "2g"
                                    TelephonyManager.NETWORK_TYPE_UMTS,
                                    TelephonyManager.NETWORK_TYPE_EVDO_0,
                                    TelephonyManager.NETWORK_TYPE_HSDPA,
                                    TelephonyManager.NETWORK_TYPE_HSUPA,
                                    TelephonyManager.NETWORK_TYPE_HSPA,
                                    TelephonyManager.NETWORK_TYPE_EVDO_B,
                                    TelephonyManager.NETWORK_TYPE_EHRPD,
                                    TelephonyManager.NETWORK_TYPE_HSPAP
                                    -> "3g"
                                    TelephonyManager.NETWORK_TYPE_LTE
                                    -> "4g"
                                    else -> "unknown"
                                }
                            }
                            else -> "unknown"
                        }
                    } ?: "unknown")
                info.put("firstLaunchTime",
                    ConfigStore.getValue("FirstLaunceTime", 0L).let {
                        if (it == 0L) "" else SimpleDateFormat("yyyy-MM-dd").format(it)
                    })
                info.put("chooseCountry", location.countryName)
                info.put("chooseCountryCode", location.code)
                info.put("adminBackInfo", ServerSelector.lastResponse)
                info.put("adminRequest", ServerSelector.lastRequestUrl)
                info.put("disconnectByUser", disconnectByUser)
                info.put("ssCheckInfo", ssCheckInfo)
                // The result is only counted as a Firebase "log" event with result fail or
                // success. No retry is made.
                HttpUtil.request(GeneralData.Url.postLogInfo, "", HttpUtil.HttpMethod.Post, callback = object : HttpCallback {
                    override fun onError(type: HttpCallback.ErrorType, code: Int, msg: String) {
                        /* 连接接口上报失败 */
                        MyApplication.firebaseAnalytics.logEvent("log", Bundle().apply {
                            putString("result", "fail")
                        })
                    }

                    override fun onSuccess(result: String) {
                        /* 连接接口上报成功 */
                        MyApplication.firebaseAnalytics.logEvent("log", Bundle().apply {
                            putString("result", "success")
                        })
                    }

                }, payload = TimedPayload("", info.toString()))
            }.start()
        }
        // Only disconnects made by the user log the duration bucket as an event.
        if (disconnectByUser) {
            NetworkHelper.logEvent(time, null)
        }
        // Cleared so the next duration is measured only after updateState reaches Connected again.
        connectStartTime = 0L
    }

    fun stopVpn() {
        // Acts only when the current state allows stopping. The state moves to Stopping at once,
        // and the bar stops spinning, steps back one and runs a ProgressDecrementer.
        if (state.canStop) {
            updateState(ServiceState.Stopping)

            connectingBar.run {
                this.isRunning = false
                this.setProcess(progress - 1)
                Thread(ProgressDecrementer(this, 1)).start()
            }

            // The report is made 1000 ms later on a separate thread and is marked as a user
            // disconnect.
            Thread {
                Thread.sleep(1000)
                reportUsage(true, false)
            }.start()
        }
    }

    fun updateLocation(value: LocationData) {
        // Does nothing for an equal location. Otherwise it keeps the field, stateObj and the
        // binding in step.
        if (location != value) {
            location = value
            stateObj.locationData = value
            dataBinding.locationData = location
            // The binding's connected flag turns false only for a paid location other than "AUTO".
            // For example, a free pick or "AUTO" gives true.
            if (location.countryName != "AUTO" && !location.isFree) {
                dataBinding.connected = false
            } else {
                dataBinding.connected = true
            }
            // A Failed state is cleared to Idle so that the new location starts from a fresh
            // state.
            if (state == ServiceState.Failed) {
                updateState(ServiceState.Idle)
            }
        }
    }

    /**
     * Initialised before stateObj further down, so that stateObj's initializer reads Idle.
     */
    var state = ServiceState.Idle
    /**
     * The only writer of state. requireContext and requireActivity throw IllegalStateException if
     * the fragment is detached when Connected, Stopped or another state arrives.
     */
    private fun updateState(
            value: ServiceState
    ) {
        val oldState = state
        // Returning on an unchanged state keeps listeners and side effects from firing twice for
        // one transition.
        if (oldState == value) return
        state = value
        stateObj.state = value

        // Each listener receives the new state first and the previous state second.
        stateListeners.forEach { it.notifyResult(state, oldState) }

        if (state == ServiceState.Connected) {
            // When AlertManager.limitShown is set, the session is not started: the limit alert is
            // shown and AppCore is reset.
            if (AlertManager.limitShown) {
                AlertManager.showLimitAlert(null)
                AppCore.reset()
            } else {
                // 连接成功
                viewModel.loadAd()
                connectStartTime = System.currentTimeMillis()

                val pref = requireContext().getSharedPreferences("GeneralConfig", Context.MODE_PRIVATE)
                // The flag is written once, from 0 to 1, on the first successful connection.
                val isFirstConnected = pref.getInt("isFirstConnected", 0)
                if (isFirstConnected == 0) {
                    pref.edit().putInt("isFirstConnected", 1).apply()
                }

                // Only Free users are sent to ConnectResultActivity after connecting.
                if (UserInfo.userState == UserInfo.UserState.Free) {
                    val activity = requireActivity()
                    activity.startActivity(Intent(activity, ConnectResultActivity::class.java))
                }
                requireActivity().startService(Intent(requireActivity(), BeatService::class.java))

                // Three pings run off the main thread, and the output is kept for later reports. A
                // null output is stored as "".
                Thread {
                    NetworkHelper.pingHost(GeneralData.Url.ssIp, 3) {
                        ServerSelector.pingResult = it ?: ""
                    }
                }.start()
            }
        }
        if (state == ServiceState.Failed) {
            viewModel.loadAd()
        }
        // Stopping the service here matches the start on Connected, so BeatService runs only while
        // connected.
        if (state == ServiceState.Stopped) {
            requireActivity().stopService(Intent(requireActivity(), BeatService::class.java))
        }
    }

    private var connectStartTime = 0L

    /**
     * The order matters here. The callback is set as onResult and is also given to the 10000 ms
     * timeout task before the server request and ad load start. The Timer is kept in
     * viewModel.timer. The bar is reset to 0 and incremented with step 10, and the state becomes
     * Connecting last.
     */
    fun connect() {

        NetworkHelper.logEvent("appevn_link", null)
        // Posted to the handler, so whichever source invokes it, the UI and service work run on
        // the handler's thread. true means connect and false means fail.
        val callback: (Boolean) -> Unit = {
            handler.post {
                if (it) {
                    connectingBar.run {
                        setProcess(progress)
                        this.isRunning = true
                    }
                    // A database that cannot be opened is rethrown wrapped in IOException. Other
                    // SQLExceptions are printed and treated as no profile, so a new profile is
                    // created.
                    val profileExists = try {
                        PrivateDatabase.profileDao.isNotEmpty()
                    } catch (e: SQLiteCantOpenDatabaseException) {
                        throw IOException(e)
                    } catch (e: SQLException) {
                        e.printStackTrace()
                        false
                    }
                    if (!profileExists) {
                        // The new profile's id is stored under "profileId".
                        val profileId = ProfileManager.createProfile().id
                        Preferences.store.putLong("profileId", profileId)
                    }
                    AppCore.startService()
                    // ConnectTask gets this fragment and runs on its own thread after the proxy
                    // service has been started.
                    val connectTask = ConnectTask(this)
                    Thread(connectTask).start()
                } else {
                    connectingBar.run {
                        setProcess(progress)
                        this.isRunning = true
                    }
                    updateState(ServiceState.Failed)
                }
            }
        }
        MyApplication.firebaseAnalytics.logEvent("connect_start", null)
        viewModel.setAdminState(AdminState.Loading)
        viewModel.setAdState(AdState.Loading)
        viewModel.onResult = callback
        Timer().also { viewModel.timer = it }.schedule(ConnectTimeoutTask(viewModel, callback), 10000L)
        viewModel.serverSelector.requestServerConfigs(location, ServerResponseCallback(viewModel))
        AdManager.tryLoad(AdManager.AdPosition.ConnectAd, viewModel.adCallback)

        connectingBar.run {
            this.isRunning = false
            this.setProcess(0f)
            Thread(ProgressIncrementer(this, 10)).start()
        }

        updateState(ServiceState.Connecting)
    }

    override fun onActivityResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?
    ) {
        // Request codes are handled as follows. 1 is the VPN permission result: on OK with a
        // network, it connects and preloads the result-page ad, returning before super; a denial
        // shows the vpn_permission_deny toast. 200 stops the VPN on OK and then applies any chosen
        // location. 201 and 202 connect on OK. 203 logs the subscription period.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (NetworkHelper.checkNetworkWithToast(requireActivity())) {
                    connect()
                    AdManager.tryLoad(AdManager.AdPosition.ResultPageAd, null)
                    return
                }
            } else {
                Toast.makeText(requireContext(), R.string.vpn_permission_deny, Toast.LENGTH_SHORT).show()
            }
        } else if (requestCode == 200) {
            // Read whatever the result code is, so a location returned with a non-OK result is
            // still applied.
            val location: LocationData? =
                    data?.getSerializableExtra("ChoiceLocation") as LocationData?
            if (resultCode == Activity.RESULT_OK) {
                stopVpn()
            }
            if (location != null) {
                updateLocation(location)
            }
        } else if (requestCode == 201) {
            if (resultCode == Activity.RESULT_OK) {
                connect()
            }
        } else if (requestCode == 202) {
            if (resultCode == Activity.RESULT_OK) {
                connect()
            }
        } else if (requestCode == 203) {
            // 支付完成的回调
            if (resultCode == Activity.RESULT_OK && UserInfo.userState != UserInfo.UserState.Free) {
                var firebaseParam = ""
                val type = data?.getStringExtra("SubInfo")
                // Only "week", "month" or "year" map to an event name. Any other or missing extra
                // leaves it empty, and nothing is logged.
                if (type == "week") {
                    firebaseParam = "subpage_pay_week"
                } else if (type == "month") {
                    firebaseParam = "subpage_pay_month"
                } else if (type == "year") {
                    firebaseParam = "subpage_pay_year"
                }
                if (firebaseParam != "") {
                    MyApplication.firebaseAnalytics.logEvent(firebaseParam, null)
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast requires the host to be MainActivity, otherwise a ClassCastException is thrown.
        // The view model then observes that activity's lifecycle.
        viewModel.context = context
        (context as MainActivity).lifecycle.addObserver(viewModel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adHelper.attach(requireActivity(), this)
        val store = Preferences.store
        store.listeners.add(this)
        (ConfigStore.getValue("fragmentPointClicked", false)).let {
            pointClicked.set(it)
        }
        UserInfo.listeners.add(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent and attachToRoot false. The fragment manager adds the returned
        // root itself.
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_main_layout, null, false)

        dataBinding.vpnState = stateObj
        dataBinding.fragment = this
        dataBinding.locationData = location
        // The statusBg view is sized to the system's status_bar_height dimension so the layout's
        // top clears the status bar.
        return dataBinding.root.apply {
            // 状态栏高度
            val lp = findViewById<View>(R.id.statusBg).layoutParams
            val resourceId: Int =
                    requireActivity().getResources().getIdentifier(
                            "status_bar_height",
                            "dimen",
                            "android"
                    )
            val statusBarHeight = requireActivity().getResources().getDimensionPixelSize(resourceId)
            lp.height = statusBarHeight
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        UserInfo.listeners.remove(this)
        // Ends any session without counting it as a user disconnect, so no duration event is
        // logged, though an upload may still be posted.
        reportUsage(false, false)
        stateListeners.clear()
        requireActivity().stopService(Intent(requireActivity(), BeatService::class.java))
        val store = Preferences.store
        store.listeners.remove(this)
        adHelper.detach(requireActivity())
        // Drops pending posts, such as a queued connect callback, so they do not touch the
        // destroyed fragment.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        // Loads the reward ad and the view model's ad each time the screen returns to the
        // foreground.
        AdManager.tryLoad(AdManager.AdPosition.RewardAd, null)
        viewModel.loadAd()
    }

    override fun onStart() {
        super.onStart()
        // The ad helper uses a 500 ms delay while the fragment is started and 0 after onStop.
        adHelper.delay = 500L
    }

    override fun onStop() {
        adHelper.delay = 0L
        super.onStop()
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        connectImg.setOnClickListener(MainClickListener(this))
        // Starts as connected = true, matching the free default location that updateLocation would
        // also map to true.
        dataBinding.connected = true
        isFree.set(UserInfo.userState != UserInfo.UserState.Free)
    }

    override fun onCleared() {

    }

    /**
     * Notified by updateState with the new and previous state, and cleared in onDestroy.
     */
    val stateListeners = mutableListOf<ConnectCallback>()
    /**
     * Bound to the layout in onCreateView. updateState and updateLocation write the state and
     * location into it.
     */
    val stateObj = VpnStateObj(state)
}
