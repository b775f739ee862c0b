/*
 * BaseAd for a rewarded ad that is never ready while another ad is showing. It shows through a
 * single RewardedAdListener whose callback is replaced on each show.
 */
package app.ad.show

import android.app.Activity
import android.content.Context
import app.ad.callback.AdCallback
import app.ad.callback.RewardAdCallback
import app.ad.callback.RewardedAdListener
import app.ad.loader.AdManager
import com.google.android.gms.ads.rewarded.RewardedAd
import fast.speed.vpn.bat.ad.data.AdConfig

class RewardedAdItem(
    adObject: RewardedAd,// RewardedAd Object
    loadTime: Long,
    config: AdConfig?
) : BaseAd(adObject, loadTime, config) {

    @JvmField
    val rewardListener = RewardedAdListener(null)

    override fun isReady(): Boolean {

        // Never ready while AdManager.adShowing is true, regardless of load time.
        if (AdManager.adShowing) {

            return false
        }
        return super.isReady()
    }

    override fun getAdObject(): Any? {

        return adObject
    }

    override fun show(context: Context, requestCode: Int, callback: AdCallback?) {

        // The SDK needs an Activity to show the ad, and only a RewardAdCallback can receive
        // onReward; any other combination reports Failed.
        if (context is Activity && callback is RewardAdCallback) {
            val rewardedAd = adObject as RewardedAd
            rewardListener.callback = callback
            rewardedAd.show(context, rewardListener)

        } else {

            callback?.onAdFailed(AdCallback.AdFailedState.Failed)
        }
    }
}
