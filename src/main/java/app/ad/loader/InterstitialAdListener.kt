package app.ad.loader

import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.LoadAdError
import app.ad.callback.AdCallback
import app.ad.callback.AdmobAdListener
import app.ad.show.AdmobInterstitialAd
import fast.speed.vpn.bat.ad.data.AdSource
import fast.speed.vpn.bat.ad.data.AdvertisingInfo

/**
 * One waterfall step for an interstitial. A failure moves on to the next source, and a success
 * stores the ad for its position.
 */
class InterstitialAdListener(private val adUnitId: String,
                             private val index: Int,
                             private val advertising2: AdManager.AdPosition,
                             private val interstitialAd: InterstitialAd,
                             private val adSource: AdSource,
                             private val callback3: AdCallback?,
                             private val info: AdvertisingInfo?,
                             callback: AdCallback?,
                             advertising: AdManager.AdPosition):AdmobAdListener(callback,advertising) {
    override fun onAdFailedToLoad(error: LoadAdError?) {
        advertising2.name
        error?.message
        // Tries the next source. Past the last one, loadAd2 reports Failed and clears the loading
        // flag.
        AdRequester.loadAd2(index + 1, advertising2, callback3, info)
    }

    override fun onAdLoaded() {
        advertising2.name
        advertising2.isLoading = false
        // The flag is cleared first so the position can be requested again. The load time is kept
        // with the ad.
        AdManager.loadedAds[advertising2] = AdmobInterstitialAd(interstitialAd, System.currentTimeMillis(), adSource.config)
        super.onAdLoaded()

    }
}
