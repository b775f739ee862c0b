/*
 * Shows the screen that follows a connection, which holds either a purchase offer or a native ad,
 * never both. On the first pass, when the "isFirstConnected" preference is 1, it writes 2 and
 * shows the weekly purchase fragment without asking for an ad. Otherwise it takes the result-page
 * ad, and only a NativeAdItem is placed into a small native ad fragment; any other outcome falls
 * back to the purchase fragment. showPurchaseGuide records which of the two was chosen as an
 * observable value for the data-bound layout, and close and rateUs take a View so they fit
 * click-handler signatures.
 */
package fast.speed.vpn.bat.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableField
import fast.speed.vpn.bat.R
import fast.speed.vpn.bat.ad.fragment.BaseNativeAdFragment
import fast.speed.vpn.bat.ad.fragment.SmallNativeAdFragment
import app.ad.loader.AdManager
import app.ad.callback.AdAnalyticsCallback
import app.ad.show.NativeAdItem
import fast.speed.vpn.bat.databinding.ActivityConnectResultBinding
import fast.speed.vpn.bat.purchase.fragment.WeekPurchaseFragment

class ConnectResultActivity : AppCompatActivity() {

    lateinit var binding: ActivityConnectResultBinding
    @JvmField val showPurchaseGuide = ObservableField<Boolean>(false)

    fun close(view: View) {
        finish()
    }

    fun showPurchaseFragment() {
        val purchaseFragment = WeekPurchaseFragment()
        // replace drops whatever the container already holds, and commitAllowingStateLoss lets the
        // commit go through even after state has been saved, at the risk of it not being restored.
        supportFragmentManager.beginTransaction().replace(R.id.purchaseGuide, purchaseFragment).commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_connect_result, null, false)
        // Set before setContentView so bound expressions can already reach this activity.
        binding.activity = this
        setContentView(binding.root)

        val pref = getSharedPreferences("GeneralConfig", Context.MODE_PRIVATE)
        // A missing key reads as 0, so only a stored 1 enters the branch. Writing 2 means the
        // branch is never taken again.
        val isFirstConnected = pref.getInt("isFirstConnected", 0)
        if (isFirstConnected == 1) {
            // 第一次连接
            pref.edit().apply {
                putInt("isFirstConnected", 2)
                apply()
            }

            showPurchaseGuide.set(true)
            showPurchaseFragment()

            // Returning here means the first-connect screen never takes an ad from ResultPageAd.
            return
        }

        // 广告
        var nativeAdShow = false
        // takeAd may return null or an item that is not a NativeAdItem. Both cases leave
        // nativeAdShow false, so the purchase guide is shown instead.
        AdManager.takeAd(AdManager.AdPosition.ResultPageAd)?.let { baseAd ->
            if (baseAd is NativeAdItem) {
                val nativeAdShowCallback = AdAnalyticsCallback(AdManager.AdPosition.ResultPageAd)
                val nativeAdFragment: BaseNativeAdFragment = SmallNativeAdFragment()
                nativeAdFragment.adCallback = nativeAdShowCallback
                nativeAdFragment.adItem = baseAd
                supportFragmentManager.beginTransaction().replace(R.id.nativeAdFrame, nativeAdFragment)
                    .commitAllowingStateLoss()
                nativeAdShow = true
            }
        }
        // Exactly one option is shown. For example, with no native ad the flag becomes true and
        // the purchase fragment is placed.
        showPurchaseGuide.set(!nativeAdShow)
        if (!nativeAdShow) {
            showPurchaseFragment()
        }
    }

    fun rateUs(view: View) {
        // Opens this app's own listing through a market URI, restricted to the store app's
        // package.
        val uri: Uri =
            Uri.parse("market://details?id=" + getPackageName())
        val intent: Intent = Intent(Intent.ACTION_VIEW, uri)
        intent.setPackage("com.android.vending")
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK
        )
        startActivity(intent)
    }
}
