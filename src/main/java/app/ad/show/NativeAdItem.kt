/*
 * BaseAd holding a UnifiedNativeAd, so readiness and the 50-minute expiry come from BaseAd, and
 * getAdObject returns the native ad itself.
 */
package app.ad.show

import android.content.Context
import app.ad.callback.AdCallback
import com.google.android.gms.ads.formats.UnifiedNativeAd
import fast.speed.vpn.bat.ad.data.AdConfig

class NativeAdItem(
    adObject: UnifiedNativeAd,// UnifiedNativeAd Object
    loadTime: Long,
    config: AdConfig?
) : BaseAd(adObject, loadTime, config) {

    override fun getAdObject(): Any? {

        return adObject
    }

    override fun show(context: Context, requestCode: Int, callback: AdCallback?) {


    }
}
