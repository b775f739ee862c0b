/*
 * Base AdCallback that, when an ad is shown, raises the show count in AdManager.adLimits for its
 * position and logs a Firebase Analytics event. Its other callbacks do nothing, so subclasses
 * override only what they need.
 */
package app.ad.callback

import app.ad.loader.AdManager
import fast.speed.vpn.bat.MyApplication

open class AdAnalyticsCallback(val advertising: AdManager.AdPosition) :
    AdCallback {

    override fun onAdLoaded() {

    }

    override fun onAdClicked() {

    }

    override fun onAdShown() {

        AdManager.adLimits[advertising]?.increaseShow(AdManager.context)

        // Positions other than these four map to an empty key, so no event is logged for them.
        val key = when (advertising) {
            AdManager.AdPosition.LoadingAd -> "ad_loading_show"
            AdManager.AdPosition.ConnectAd -> "ad_connect_show"
            AdManager.AdPosition.ResultPageAd -> "ad_result_show"
            AdManager.AdPosition.RewardAd -> "ad_reward_show"
            else -> ""
        }

        if (key.isNotEmpty()) {

            MyApplication.firebaseAnalytics
                .logEvent(key, null)
        }
    }

    override fun onAdClosed() {

    }

    override fun onAdFailed(adFailedState: AdCallback.AdFailedState) {

    }
}
