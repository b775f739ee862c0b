/*
 * Common holder for a loaded ad object, its load time and its config. showAd checks readiness on
 * the main thread, then either delegates to the subclass's show or reports ToSave.
 */
package app.ad.show

import android.content.Context
import app.ad.callback.AdCallback
import fast.speed.vpn.bat.ad.data.AdConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

abstract class BaseAd(
    @JvmField var adObject: Any?,// InterstitialAd, RewardedAd or UnifiedNativeAd
    @JvmField var loadTime: Long,
    @JvmField var config: AdConfig?
) {

    open fun isReady(): Boolean {
        return getAdObject() != null && isValid()
    }

    // A loaded ad stays usable for 50 minutes
    fun isValid(): Boolean {

        // Example: an ad loaded at t ms stays valid until just before t + 3,000,000 ms, and at
        // exactly that moment it counts as expired.
        return System.currentTimeMillis() < loadTime + 3000000
    }

    fun showAd(context: Context, requestCode: Int, callback: AdCallback?) {

        GlobalScope.launch(Dispatchers.Main) {
            if (isReady()) {
                show(context, requestCode, callback)
            } else {
                callback?.onAdFailed(AdCallback.AdFailedState.ToSave)
            }
        }
    }

    abstract fun getAdObject(): Any?
    abstract fun show(context: Context, requestCode: Int, callback: AdCallback?)
}
