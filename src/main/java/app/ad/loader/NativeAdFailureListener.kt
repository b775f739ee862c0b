/*
 * Failure half of a native ad request: on a load error it moves the waterfall to the next source.
 * NativeAdLoadedListener handles success, so onAdLoaded here is empty and does not call the base
 * class.
 */
package app.ad.loader

import com.google.android.gms.ads.LoadAdError
import app.ad.callback.AdCallback
import app.ad.callback.AdmobAdListener
import fast.speed.vpn.bat.ad.data.AdvertisingInfo

class NativeAdFailureListener(private val adUnitId: String,
                              private val index: Int,
                              private val position: AdManager.AdPosition,
                              private val requestCallback: AdCallback?,
                              private val info: AdvertisingInfo?,
                              callback: AdCallback?,
                              advertising: AdManager.AdPosition
) : AdmobAdListener(callback,advertising) {

    override fun onAdFailedToLoad(error: LoadAdError?) {
        position.name
        error?.message
        AdRequester.loadAd(index + 1, position, requestCallback, info)
    }
    override fun onAdLoaded() {}
}
