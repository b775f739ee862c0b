/*
 * Checks ConnectResultActivity, the screen shown after connecting. It covers whether the weekly
 * purchase offer (purchaseGuide) or the small native ad (nativeAdFrame) appears, how the loaded
 * result-page ad is spent and counted, and what the rate-us and offer buttons do. One test drives
 * the whole app from Home through Host, while the others build the activity with Robolectric and
 * idle the main looper. reset clears AdManager's static showing and loading flags, and unpay
 * empties the billing store so no purchase carries over.
 */
package fast.speed.vpn.bat.activity

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.ad.loader.AdManager
import app.ad.show.NativeAdItem
import com.android.billingclient.api.BillingClient
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.firebase.analytics.FirebaseAnalytics
import fast.speed.vpn.bat.R
import fast.speed.vpn.bat.ad.fragment.SmallNativeAdFragment
import fast.speed.vpn.bat.data.UserInfo
import fast.speed.vpn.bat.host.Host
import fast.speed.vpn.bat.main.MainActivity
import fast.speed.vpn.bat.purchase.fragment.WeekPurchaseFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import proxy.client.base.service.ServiceState

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ConnectResultTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Counts result-page ad show events recorded so far in the shared EVENTS list.
     */
    private fun shows() = FirebaseAnalytics.EVENTS.count { it.name == "ad_result_show" }

    @Before
    fun reset() {
        AdManager.adShowing = false
        AdManager.AdPosition.values().forEach { it.isLoading = false }
    }

    @After
    fun unpay() = BillingClient.Store.purchases.clear()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * setup runs the activity through create, start and resume, and idle then runs the posted work
     * so its fragments are in place before any assertion.
     */
    private fun open() = Robolectric.buildActivity(ConnectResultActivity::class.java).setup().get().also { idle() }
    /**
     * The as? cast gives null when the container holds no fragment of that type.
     */
    private fun offer(a: ConnectResultActivity) = a.supportFragmentManager.findFragmentById(R.id.purchaseGuide) as? WeekPurchaseFragment
    private fun ad(a: ConnectResultActivity) = a.supportFragmentManager.findFragmentById(R.id.nativeAdFrame) as? SmallNativeAdFragment
    /**
     * A native ad item stamped with the current time, used to place a loaded ad directly in
     * AdManager.
     */
    private fun nativeAd() = NativeAdItem(UnifiedNativeAd("result-native", null), System.currentTimeMillis(), null)

    /** The job: the first connection shows the weekly offer; the next one the result-page ad loaded meanwhile. */
    @Test
    fun resultScreenAfterConnecting() {
        val host = Host().home()
        host.tap("connectImg"); host.settle()
        // Waits up to 10 seconds for the result screen to be on top.
        host.until(10_000) { host.top is ConnectResultActivity }
        val first = host.top as ConnectResultActivity
        // On the first connection the offer is shown and no ad.
        assertNotNull(offer(first))
        assertNull(ad(first))

        // Returns to Home and taps again to disconnect, waiting until the VPN reports Stopped.
        host.back(); host.settle()
        host.tap("connectImg"); host.settle()
        host.until(10_000) { MainActivity.vpnState == ServiceState.Stopped }
        val before = shows()
        // The reconnection shows the result-page ad loaded in the meantime, with the headline
        // "Sample ad", and adds one ad_result_show event.
        host.tap("connectImg"); host.settle()
        host.until(10_000) { host.top is ConnectResultActivity }
        val second = host.top as ConnectResultActivity
        assertNotNull(ad(second))
        assertEquals("Sample ad", (host.find("headlineText") as TextView).text)
        assertEquals(before + 1, shows())
    }

    /** First connection: the loaded ad is kept for the next; its show is counted; then with no ad the offer. */
    @Test
    fun firstConnectionThenAdThenOffer() {
        // Marks the connection as the first in the GeneralConfig preferences. Under that mark, the
        // loaded ad stays in loadedAds instead of being shown (checked at 669).
        app.getSharedPreferences("GeneralConfig", Context.MODE_PRIVATE).edit().putInt("isFirstConnected", 1).commit()
        val item = nativeAd()
        AdManager.setAd(AdManager.AdPosition.ResultPageAd, item)
        open()
        assertTrue(AdManager.loadedAds[AdManager.AdPosition.ResultPageAd] === item)

        // Baseline for the ResultPageAd show count.
        val counted = AdManager.adLimits[AdManager.AdPosition.ResultPageAd]!!.showNum
        // This open shows the kept ad, so showNum goes up by one and the ad leaves loadedAds.
        open()
        assertEquals(counted + 1, AdManager.adLimits[AdManager.AdPosition.ResultPageAd]!!.showNum)
        assertNull(AdManager.loadedAds[AdManager.AdPosition.ResultPageAd])

        // With no ad left, a third open shows the offer instead.
        assertNotNull(offer(open()))
    }

    /** Rate us sends the store page; the offer's button: unpaid usable again, paid the restore makes the user VIP and closes. */
    @Test
    fun rateUsAndWeeklyOffer() {
        val a = open()
        a.rateUs(a.binding.root)
        // Rate us starts a VIEW intent for the market details page of this package, aimed at the
        // Play Store app.
        val store = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=${app.packageName}", store.dataString)
        assertEquals("com.android.vending", store.`package`)

        val fragment = offer(a)!!
        // The first click happens with an empty store, so nothing is bought. After 20 rounds of
        // idling, purchasing is false again, the button is clickable and the user is still Free.
        fragment.binding.purchaseButton.performClick()
        for (i in 0 until 20) { idle(); Thread.sleep(50) }
        assertFalse(fragment.purchasing.get()!!)
        assertTrue(fragment.binding.purchaseButton.isClickable)
        assertEquals(UserInfo.UserState.Free, UserInfo.userState)

        // With a purchase in the store, the second click restores it. The activity then finishes,
        // the user becomes Vip and result_pay_week is logged.
        BillingClient.Store.purchases.add(Host.purchase(order = "o2", token = "t2"))
        fragment.binding.purchaseButton.performClick()
        // Idles for up to 100 × 50 ms = 5 seconds, stopping as soon as the activity is finishing.
        for (i in 0 until 100) if (!a.isFinishing) { idle(); Thread.sleep(50) }
        assertTrue(a.isFinishing)
        assertEquals(UserInfo.UserState.Vip, UserInfo.userState)
        assertTrue(FirebaseAnalytics.EVENTS.any { it.name == "result_pay_week" })
    }
}
