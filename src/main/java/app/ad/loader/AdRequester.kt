/*
 * Walks a placement's waterfall of ad sources one index at a time. Each call requests the source
 * at index through the Google Mobile Ads SDK, and the failure listeners call back with index + 1
 * until a source loads or the list runs out. The placement's isLoading flag keeps a second
 * waterfall from starting at index 0 while one is running. Sources with an empty ad unit id or an
 * unknown type are skipped at once by recursion.
 */
package app.ad.loader

import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import app.ad.callback.AdCallback
import fast.speed.vpn.bat.ad.data.AdSource
import fast.speed.vpn.bat.ad.data.AdvertisingInfo

object AdRequester {

    fun loadAd(index: Int, advertising: AdManager.AdPosition, callback: AdCallback?, info: AdvertisingInfo?) {
        // This check also ends the waterfall. With 3 sources, index 3 reports Failed and resets
        // isLoading, so a later tryLoad can start over.
        if (index < 0 || info == null || index >= info.source.size) {
            callback?.onAdFailed(AdCallback.AdFailedState.Failed)
            advertising.isLoading = false
            return
        }
        advertising.name
        val adSource = info.source[index]
        // Only index 0 is blocked, because later indexes come from this waterfall's own retries
        // while isLoading is already true.
        if (advertising.isLoading && index == 0) {
            //之前在队列中，已经发送并且没set过来loading为false
            callback?.onAdFailed(AdCallback.AdFailedState.Failed)
            return
        }
        advertising.isLoading = true
        val adType = adSource.adType
        if (adType == AdSource.INTERSTITIAL) {
            //插页广告
            val interstitialAd = InterstitialAd(AdManager.context)
            val adUnitId = getAdId(adSource)
            if (adUnitId.isNullOrEmpty()) {
                loadAd(index + 1, advertising, callback, info)
            } else {
                interstitialAd.adUnitId = adUnitId
                interstitialAd.adListener =InterstitialAdListener(adUnitId,index,advertising,interstitialAd,adSource,callback,info,callback,advertising)
                interstitialAd.loadAd(AdRequest.Builder().build())
            }
        } else if (adType == AdSource.NATIVE) {
            //原生广告;

            val adUnitId = getAdId(adSource)
            if (adUnitId.isNullOrEmpty()) {
                loadAd(index + 1, advertising, callback, info)
            } else {
                // Success and failure go to separate listeners: NativeAdLoadedListener caches the
                // ad, and NativeAdFailureListener moves on to the next source.
                AdLoader.Builder(AdManager.context,
                                adUnitId)
                        .forUnifiedNativeAd(NativeAdLoadedListener(adUnitId,index,advertising,adSource,callback))
                        .withAdListener(NativeAdFailureListener(adUnitId,index,advertising,callback,info,callback,advertising)).build().loadAd(AdRequest.Builder().build())
            }
        } else if (adType == AdSource.REWARD) {
            //奖励广告
            val adUnitId = getAdId(adSource)
            if (adUnitId.isNullOrEmpty()) {
                loadAd(index + 1, advertising, callback, info)
            } else {
                val rewardedAd = RewardedAd(AdManager.context, adUnitId)
                rewardedAd.loadAd(AdRequest.Builder().build(),RewardedAdListener(adUnitId,index,advertising,callback,info,rewardedAd,adSource))
            }

        } else {
            loadAd(index + 1, advertising, callback, info)
        }
    }

    fun getAdId(adSource: AdSource): String? {
        return adSource.id
    }
}
