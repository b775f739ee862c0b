/*
 * Joins two separate async outcomes before a connection can go on: an admin check (AdminState) and
 * a connect-screen ad (AdState). setAdState and setAdminState each react to a change by looking at
 * the other state. Once the ad is finished and the admin check has a result, onResult fires with
 * true only if the admin state is Ready. If the ad is ready first, it is shown once the admin
 * result arrives. An ad taken while the lifecycle owner is paused waits in pendingAd until resume.
 * Each decision also cancels the shared timer.
 */
package fast.speed.vpn.bat.main.main_fragment.view_model

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import fast.speed.vpn.bat.main.main_fragment.data.AdminState
import app.ad.loader.AdManager
import app.ad.callback.AdAnalyticsCallback
import app.ad.callback.AdCallback.AdFailedState
import app.ad.show.AdState
import app.ad.show.BaseAd
import app.main.speedtest.ServerSelector
import java.util.Timer

class MainViewModel : LifecycleObserver {

    var context: Context? = null
    /**
     * Cleared right after every call, so a later state change cannot report a second result.
     */
    var onResult: ((Boolean) -> Unit)? = null
    fun loadAd() {
        AdManager.tryLoad(AdManager.AdPosition.ConnectAd, null)
    }

    private var isPaused = false
    /**
     * Holds an ad taken while paused; while it is set, showAd also refuses to take another ad.
     */
    private var pendingAd: BaseAd? = null
    val serverSelector = ServerSelector()
    /**
     * A cancelled java.util.Timer rejects new tasks, so a fresh instance must be assigned before
     * scheduling again.
     */
    var timer = Timer()
    @JvmField var adminState = AdminState.Loading
    @JvmField var adState = AdState.Loading

    fun setAdState(value: AdState) {
        // Repeated values are ignored, so a callback that fires twice does not run the decision
        // twice.
        if (adState == value) {
            return
        }
        adState = value

        when (adState) {
            // The ad is finished. Admin Ready gives true and Failed or TimeOut gives false.
            // Loading gives nothing yet, and setAdminState decides later.
            AdState.Failed, AdState.Limited, AdState.IsClosed -> {
                if (adminState == AdminState.Ready) {
                    onResult?.invoke(true)
                    onResult = null
                } else if (adminState.haveResult) {
                    onResult?.invoke(false)
                    onResult = null
                }
                // Once decided, the timeout must not decide a second time.
                if (adminState.haveResult) timer.cancel()
            }

            // While the admin check is still Loading, the ad is not shown here; setAdminState
            // shows it once a result arrives.
            AdState.IsPrepared -> {
                try {
                    timer.cancel()
                } catch (ex: Exception) {
                }
                if (adminState.haveResult) {
                    showAd()
                }
            }

            else -> {}
        }
    }

    fun setAdminState(value: AdminState) {
        if (adminState == value) {
            return
        }
        adminState = value
        // Loading carries no outcome, so nothing can be decided yet.
        if (!adminState.haveResult) {
            return
        }

        when (adState) {
            // For example, admin TimeOut arriving after the ad Failed calls onResult(false).
            AdState.Failed, AdState.Limited, AdState.IsClosed -> {
                if (adminState == AdminState.Ready) {
                    onResult?.invoke(true)
                } else {
                    onResult?.invoke(false)
                }
                onResult = null

                try {
                    timer.cancel()
                } catch (ex: Exception) {
                }

            }
            AdState.IsPrepared -> {
                showAd()
            }
            else -> {}
        }
    }

    /**
     * If no cached ad is available, this reports the ad as closed instead. That sends setAdState
     * through its finished branch, so admin Ready with no ad still calls onResult(true).
     */
    private fun showAd() {
        if (pendingAd != null) {
            return
        }

        val ad =
            AdManager.takeAd(AdManager.AdPosition.ConnectAd)
        if (ad == null) {
            setAdState(AdState.IsClosed)
            return
        }

        if (isPaused) {
            pendingAd = ad
        } else {
            ad.showAd(context!!, 0, adCallback)
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        isPaused = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        isPaused = false
        pendingAd?.let {
            // Needs context to be set by this point, or the !! throws.
            it.showAd(context!!, 0, adCallback)
            pendingAd = null
        }
    }

    /**
     * AdManager.adShowing is set to true when the ad is shown and cleared when it closes.
     */
    val adCallback: AdAnalyticsCallback =
        object : AdAnalyticsCallback(AdManager.AdPosition.ConnectAd) {
            override fun onAdShown() {
                super.onAdShown()

                setAdState(AdState.IsShow)

                AdManager.adShowing = true
            }

            override fun onAdLoaded() {
                setAdState(AdState.IsPrepared)
            }

            override fun onAdClosed() {

                setAdState(AdState.IsClosed)

                AdManager.adShowing = false
            }

            override fun onAdFailed(adFailedState: AdFailedState) {
                setAdState(AdState.Failed)
            }
        }

}
