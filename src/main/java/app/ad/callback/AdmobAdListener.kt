/*
 * Adapts the AdMob AdListener to AdCallback. On a click it raises the position's click count in
 * AdManager.adLimits, logs a Firebase event and forwards the click; close, load and load-failure
 * events are forwarded to the current callback.
 */
package app.ad.callback

import app.ad.loader.AdManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import fast.speed.vpn.bat.MyApplication

/**
 * callback is mutable so a later show call can attach its own AdCallback to the listener the ad
 * was loaded with; while it is null, forwarded events are dropped.
 */
open class AdmobAdListener(var callback: AdCallback?, val advertising: AdManager.AdPosition) : AdListener() {

    override fun onAdClicked() {
        super.onAdClicked()

        AdManager.adLimits[advertising]?.increaseClick(AdManager.context)

        val key = when (advertising) {
            AdManager.AdPosition.LoadingAd -> "ad_loading_click"
            AdManager.AdPosition.ConnectAd -> "ad_connect_click"
            AdManager.AdPosition.ResultPageAd -> "ad_result_click"
            AdManager.AdPosition.RewardAd -> "ad_reward_click"
            else -> ""
        }

        if (key.isNotEmpty()) {

            MyApplication.firebaseAnalytics
                .logEvent(key, null)
        }

        callback?.onAdClicked()
    }

    override fun onAdClosed() {
        super.onAdClosed()

        callback?.onAdClosed()
    }

    override fun onAdFailedToLoad(error: LoadAdError?) {
        super.onAdFailedToLoad(error)

        // The LoadAdError detail is dropped, so every load failure reaches the callback as Failed.
        callback?.onAdFailed(AdCallback.AdFailedState.Failed)
    }

    override fun onAdLoaded() {
        super.onAdLoaded()

        callback?.onAdLoaded()
    }
}
