/*
 * Shows a native ad in the small layout. Creating the view raises AdManager.adShowing and reports
 * onAdShown, and binding copies the headline, body, call-to-action, media and icon from the ad
 * into their views. Destroying the view drops the callback and lowers the flag after the base
 * class has destroyed the ad.
 */
package fast.speed.vpn.bat.ad.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.ad.loader.AdManager
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import fast.speed.vpn.bat.R

class SmallNativeAdFragment : BaseNativeAdFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Set here and cleared only in onDestroyView, so it stays true for the view's whole life.
        AdManager.adShowing = true;
        adCallback?.onAdShown()
        return inflater.inflate(R.layout.fragment_small_native_ad, container, false)
    }

    /**
     * Runs from the base onViewCreated, so requireView returns the inflated root, which is adView
     * itself.
     */
    override fun bindAdViews(adView: UnifiedNativeAdView) {
        val nativeAd: UnifiedNativeAd = adItem.adObject as UnifiedNativeAd
        adView.headlineView = requireView().findViewById(R.id.headlineText)
        adView.bodyView = requireView().findViewById(R.id.descText)
        adView.callToActionView = requireView().findViewById(R.id.actionBtn)
        adView.mediaView = requireView().findViewById(R.id.mediaView)
        adView.iconView = requireView().findViewById(R.id.iconImg)
        requireView().findViewById<TextView>(R.id.headlineText).text = nativeAd.headline
        requireView().findViewById<TextView>(R.id.descText).text = nativeAd.body
        requireView().findViewById<Button>(R.id.actionBtn).text = nativeAd.callToAction
        requireView().findViewById<MediaView>(R.id.mediaView)
            .setMediaContent(nativeAd.mediaContent)
        requireView().findViewById<ImageView>(R.id.iconImg)
            .setImageDrawable(nativeAd.icon?.drawable)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adCallback = null
        AdManager.adShowing = false;
    }
}
