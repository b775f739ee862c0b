/*
 * Holds a loaded AdMob interstitial and shows it by attaching the caller's callback to the
 * AdmobAdListener already set on the ad.
 */
package app.ad.show

import android.content.Context
import app.ad.callback.AdCallback
import app.ad.callback.AdmobAdListener
import app.ad.loader.AdManager
import app.lifecycle.ForegroundTracker
import com.google.android.gms.ads.InterstitialAd
import fast.speed.vpn.bat.ad.data.AdConfig

class AdmobInterstitialAd(adObject: InterstitialAd, loadTime: Long, config: AdConfig?) :
    BaseAd(adObject, loadTime, config) {

    override fun getAdObject(): Any? {
        return adObject
    }

    override fun show(context: Context, requestCode: Int, callback: AdCallback?) {

        // Shows only while AdManager.adShowing is false and activeCount is non-zero; otherwise
        // the caller gets ToSave.
        if (AdManager.adShowing.not() && ForegroundTracker.activeCount != 0) {
            val mAdmobObject: InterstitialAd = adObject as InterstitialAd
            // The ad must have been loaded with an AdmobAdListener, or this cast throws.
            val listener = mAdmobObject.adListener as AdmobAdListener
            listener.callback = callback
            mAdmobObject.show()
            // onAdShown is raised right after show() because AdmobAdListener forwards no opened
            // event; for an AdAnalyticsCallback this counts and logs the show.
            callback?.onAdShown()
        } else {
            callback?.onAdFailed(AdCallback.AdFailedState.ToSave)
        }
    }
}
