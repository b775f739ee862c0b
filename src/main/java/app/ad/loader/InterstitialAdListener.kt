/*
 * Receives load results for one interstitial request at a given waterfall index. A failure calls
 * AdRequester.loadAd again at the next index, with the same info and request callback. A success
 * clears the placement's loading flag and caches the ad with its load time and source config in
 * AdManager.loadedAds. It then hands control to the base AdmobAdListener.
 */
package app.ad.loader

import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.LoadAdError
import app.ad.callback.AdCallback
import app.ad.callback.AdmobAdListener
import app.ad.show.AdmobInterstitialAd
import fast.speed.vpn.bat.ad.data.AdSource
import fast.speed.vpn.bat.ad.data.AdvertisingInfo

class InterstitialAdListener(private val adUnitId: String,
                             private val index: Int,
                             private val position: AdManager.AdPosition,
                             private val interstitialAd: InterstitialAd,
                             private val adSource: AdSource,
                             private val requestCallback: AdCallback?,
                             private val info: AdvertisingInfo?,
                             callback: AdCallback?,
                             advertising: AdManager.AdPosition):AdmobAdListener(callback,advertising) {
    override fun onAdFailedToLoad(error: LoadAdError?) {
        position.name
        error?.message
        // Tries the next source. Past the last one, loadAd reports Failed and clears the loading
        // flag.
        AdRequester.loadAd(index + 1, position, requestCallback, info)
    }

    override fun onAdLoaded() {
        position.name
        position.isLoading = false
        // Stored before super.onAdLoaded, so the cached ad is already in place when the base class
        // runs.
        AdManager.loadedAds[position] = AdmobInterstitialAd(interstitialAd, System.currentTimeMillis(), adSource.config)
        super.onAdLoaded()

    }
}
