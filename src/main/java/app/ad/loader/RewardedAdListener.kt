/*
 * Load callback for a rewarded ad at one waterfall index. On failure it moves on to index + 1 with
 * the same info. On success it clears the loading flag and caches the RewardedAd with its load
 * time and source config before calling onAdLoaded.
 */
package app.ad.loader

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import app.ad.callback.AdCallback
import app.ad.show.RewardedAdItem
import fast.speed.vpn.bat.ad.data.AdSource
import fast.speed.vpn.bat.ad.data.AdvertisingInfo

class RewardedAdListener(private val adUnitId: String?,
                         private val index: Int,
                         private val advertising: AdManager.AdPosition,
                         private val callback: AdCallback?,
                         private val info: AdvertisingInfo?,
                         private val rewardedAd: RewardedAd,
                         private val adSource: AdSource) : RewardedAdLoadCallback() {

    override fun onRewardedAdFailedToLoad(error: LoadAdError?) {
        advertising.name
        error?.message
        super.onRewardedAdFailedToLoad(error)
        // index + 1 advances the waterfall. After the last source, loadAd reports Failed and
        // clears the loading flag.
        AdRequester.loadAd(index + 1, advertising, callback, info)
    }

    override fun onRewardedAdLoaded() {
        advertising.name
        advertising.isLoading = false
        super.onRewardedAdLoaded()
        // The ad is cached before the callback fires, so a callback that calls AdManager.takeAd
        // finds it.
        AdManager.loadedAds[advertising] = RewardedAdItem(rewardedAd,
            System.currentTimeMillis(),
            adSource.config)
        callback?.onAdLoaded()
    }
}
