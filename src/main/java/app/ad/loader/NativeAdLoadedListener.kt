/*
 * Success half of a native ad request. It clears the placement's loading flag, caches the native
 * ad with its load time and source config in AdManager.loadedAds, and then notifies the request
 * callback directly.
 */
package app.ad.loader

import com.google.android.gms.ads.formats.UnifiedNativeAd
import app.ad.callback.AdCallback
import app.ad.show.NativeAdItem
import fast.speed.vpn.bat.ad.data.AdSource

class NativeAdLoadedListener(private val adUnitId: String,
                             private val index: Int,
                             private val advertising: AdManager.AdPosition,
                             private val adSource: AdSource,
                             private val callback: AdCallback?
) : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    override fun onUnifiedNativeAdLoaded(ad: UnifiedNativeAd) {
        advertising.name
        advertising.isLoading = false
        AdManager.loadedAds[advertising] = NativeAdItem(ad, System.currentTimeMillis(), adSource.config)
        callback?.onAdLoaded()
    }
}
