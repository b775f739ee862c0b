/*
 * Binds a loaded native ad to a fragment whose root view is a UnifiedNativeAdView. A subclass
 * registers the asset views in bindAdViews, then the ad is attached and each asset's clickability
 * is set from the item's config. When the view is destroyed, the ad is destroyed and the item is
 * cleared.
 */
package fast.speed.vpn.bat.ad.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.ad.callback.AdCallback
import app.ad.show.NativeAdItem
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

abstract class BaseNativeAdFragment : Fragment() {
    /**
     * Must be assigned before the view is created, because both lifecycle methods read it.
     */
    lateinit var adItem: NativeAdItem
    var adCallback: AdCallback? = null

    override fun onDestroyView() {
        super.onDestroyView()
        (adItem.adObject as UnifiedNativeAd).destroy()
        adItem.adObject = null
        adItem.loadTime = 0L
    }

    abstract fun bindAdViews(adView: UnifiedNativeAdView)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any other root view finishes the host activity.
        if (view is UnifiedNativeAdView) {
            bindAdViews(view)

            view.setNativeAd(adItem.adObject as UnifiedNativeAd)

            adItem.config?.let {
                view.headlineView.isClickable = it.titleCanClick
                view.callToActionView.isClickable = it.actionCanClick
                view.iconView.isClickable = it.iconCanClick
                view.mediaView.isClickable = it.imgCanClick
                view.bodyView.isClickable = it.descCanClick
            }
        } else {
            activity?.finish()
        }
    }
}
