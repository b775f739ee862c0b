/*
 * Decides when the loading screen gives way to MainActivity, based on a full-screen ad, three
 * startup results and a timeout. startLoading fires the startup requests and the ad load once,
 * then schedules a timer. Ad callbacks feed updateState, which calls navigateAway after the ad
 * closes, is limited or fails. navigateAway holds while the ad is loading or showing, or while
 * results are pending, unless it is called as a timeout. The companion flag mainVisible is shared
 * with MainActivity, which sets it while it exists, so this page neither starts a second main page
 * nor requests startup data again.
 */
package fast.speed.vpn.bat.loading.view_model

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.ad.loader.AdManager
import app.ad.callback.AdAnalyticsCallback
import app.ad.callback.AdCallback
import app.ad.show.AdState
import app.ad.show.BaseAd
import app.alert.AlertManager
import app.alert.AnnouncementCallback
import app.analytics.NetworkHelper
import app.http.HttpUtil
import app.loading.callback.LoadingServicesCallback
import app.loading.callback.LoadingAnnouncementCallback
import app.loading.callback.LoadingUpgradeCallback
import app.vpn.client.core.network.callback.LoadingTimeoutTask
import app.network.ip.IpFetcher
import app.network.ip.RouteInfoCallback
import fast.speed.vpn.bat.MyApplication
import fast.speed.vpn.bat.data.GeneralData
import fast.speed.vpn.bat.data.UserInfo
import fast.speed.vpn.bat.main.MainActivity
import java.util.Timer

class LoadingViewModel(private val activity: Activity) : LifecycleObserver {

    /**
     * Starts as Loading, so navigateAway holds until an ad callback moves the state on.
     */
    private var adState = AdState.Loading

    private val ipFetcher = IpFetcher()
    private val timer = Timer()
    /**
     * Follows ON_PAUSE and ON_RESUME, so onAdLoaded won't show an ad over a paused activity.
     */
    private var resumed = true
    /**
     * Guards startLoading, so only the first of the repeated onResume calls does any work.
     */
    private var adRequested = false
    /**
     * These start at 0, and navigateAway treats any 0 as still pending unless main is visible;
     * nothing in this class changes them.
     */
    var servicesResult = 0
    var upgradeResult = 0
    var announcementResult = 0
    /**
     * Set once an ad is shown, so the navigateAway that follows its close passes the hold even if
     * results are still 0.
     */
    var timedOut = false

    private val adCallback = object : AdAnalyticsCallback(AdManager.AdPosition.LoadingAd) {

        // Keeps the taken ad so that a ToSave failure can hand it back to AdManager.
        private var loadedAd: BaseAd? = null

        override fun onAdLoaded() {
            // Shows only while the activity is resumed and no other ad has set
            // AdManager.adShowing; otherwise the result counts as Failed.
            if (resumed && !AdManager.adShowing) {
                loadedAd = AdManager.takeAd(AdManager.AdPosition.LoadingAd)
                if (loadedAd != null) {
                    loadedAd!!.showAd(activity, 0, this)
                } else {
                    updateState(AdState.Failed)
                }
            } else {
                updateState(AdState.Failed)
            }
        }

        override fun onAdClicked() {
            NetworkHelper.logEvent("adevn_startclick", null)
        }

        override fun onAdShown() {
            super.onAdShown()
            AdManager.adShowing = true
            updateState(AdState.IsShow)
        }

        override fun onAdClosed() {
            AdManager.adShowing = false
            updateState(AdState.IsClosed)
        }

        override fun onAdFailed(status: AdCallback.AdFailedState) {
            // Only a ToSave failure with an ad in hand returns that ad to AdManager for reuse; in
            // either case the state becomes Failed and navigation goes ahead.
            if (status == AdCallback.AdFailedState.ToSave && loadedAd != null) {
                AdManager.setAd(AdManager.AdPosition.LoadingAd, loadedAd!!)
            }
            updateState(AdState.Failed)
        }

    }

    /**
     * On IsShow this cancels the timeout timer, so the timer cannot close the page under the ad.
     * It also sets timedOut. Example: shown, then closed gives updateState(IsClosed), which calls
     * navigateAway(true) and leaves the page.
     */
    private fun updateState(state: AdState) {
        adState = state
        if (state == AdState.IsShow) {
            NetworkHelper.logEvent("adevn_startimpression", null)
            try {
                timer.cancel()
            } catch (e: Exception) {
            }
            timedOut = true
        }

        // Loading and IsShow never trigger navigation; every other state listed here does.
        if (adState == AdState.IsClosed || adState == AdState.Limited || adState == AdState.Failed) {
            navigateAway(timedOut)
        }
    }

    fun navigateAway(isTimeOut: Boolean) {
        // Holds while the ad loads or shows, or while main is not visible and any result is still
        // 0. Only a timeout call gets past this.
        if (adState == AdState.Loading ||
            adState == AdState.IsShow ||
            (!mainVisible && (servicesResult == 0 || upgradeResult == 0 || announcementResult == 0))
        ) {
            // Example: adState Failed, mainVisible false, upgradeResult 0. With isTimeOut false
            // the call returns here; with isTimeOut true it goes on and leaves.
            if (!isTimeOut) {
                return
            }
        }
        // If MainActivity already exists, the page just finishes and reveals it. A page already
        // leaving starts nothing more (a reply and the timeout can both get here first).
        if (!mainVisible && !activity.isFinishing) {
            activity.startActivity(Intent(activity, MainActivity::class.java))
        }
        activity.finish()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        resumed = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        resumed = true
    }

    // runs once: preloads ads, requests startup data when online and starts the loading timeout
    fun startLoading() {
        if (!adRequested) {
            adRequested = true
            // The connect ad is preloaded with no callback, so its outcome does not affect this
            // page.
            AdManager.tryLoad(AdManager.AdPosition.ConnectAd, null)
            ipFetcher.requestIpParse()
            val networkConnected: Boolean = isNetworkConnected(MyApplication.appContext)
            // When main is already visible, or the device is offline, no startup requests go out
            // from here, so the results stay as they are.
            if (!mainVisible && networkConnected) {
                HttpUtil.request(
                    GeneralData.Url.services,
                    callback = RouteInfoCallback(LoadingServicesCallback(this))
                )
                HttpUtil.request(
                    GeneralData.Url.announcement,
                    callback = AnnouncementCallback(LoadingAnnouncementCallback(this))
                )

                AlertManager.checkUpgrade(LoadingUpgradeCallback(this))

                ipFetcher.requestIpParse()
            }

            // The loading ad is requested after the data requests, and adCallback drives adState
            // from here on.
            AdManager.tryLoad(AdManager.AdPosition.LoadingAd, adCallback)

            // If an ad is already showing at this point, no timeout is scheduled.
            if (adState != AdState.IsShow) {
                timer.schedule(
                    LoadingTimeoutTask(this),
                    if (networkConnected && UserInfo.userState == UserInfo.UserState.Free) 8000L else 2000L
                )
            }
        }
    }

    // true when any network offers wifi, cellular, vpn or ethernet transport
    private fun isNetworkConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A network counts by its transport alone; whether it has validated internet access is not
        // checked.
        for (network in manager.allNetworks) {
            val capabilities = manager.getNetworkCapabilities(network)
            if (capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
            ) {
                return true
            }
        }
        return false
    }

    companion object {
        /**
         * Process-wide flag, set in MainActivity.onCreate and cleared in its onDestroy.
         */
        var mainVisible = false
    }

}
