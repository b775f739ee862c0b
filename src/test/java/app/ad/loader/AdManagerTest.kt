/*
 * Robolectric tests for AdManager's per-position waterfall loading, the AdLimit show and click
 * caps kept per day, ad expiry after 50 minutes, and refusal of a second load while one is in
 * flight. Tests set the waterfall from JSON, load through tryLoad with a recording callback, idle
 * the main looper so posted results land, and compare the recorded outcome strings. reset restores
 * the shared static state before every test.
 */
package app.ad.loader

import android.content.Context
import android.os.Looper
import app.ad.callback.AdCallback
import app.ad.callback.AdmobAdListener
import app.ad.callback.AdAnalyticsCallback
import app.ad.loader.AdManager.AdPosition
import app.ad.show.AdmobInterstitialAd
import com.alibaba.fastjson.JSON
import com.google.android.gms.ads.InterstitialAd
import com.google.firebase.analytics.FirebaseAnalytics
import fast.speed.vpn.bat.ad.data.AdLimit
import fast.speed.vpn.bat.ad.data.AdWaterFall
import fast.speed.vpn.bat.ad.data.AdvertisingInfo
import fast.speed.vpn.bat.data.UserData
import fast.speed.vpn.bat.data.UserInfo
import fast.speed.vpn.bat.host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class AdManagerTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Records what the ad code reports of a load. */
    private class Rec(p: AdPosition) : AdAnalyticsCallback(p) {
        val calls = ArrayList<String>()
        override fun onAdLoaded() { calls += "loaded" }
        override fun onAdFailed(adFailedState: AdCallback.AdFailedState) { calls += adFailedState.name }
    }

    /**
     * Builds one admob source entry as JSON; an empty id or a non-interstitial type yields an
     * entry that the waterfall skips.
     */
    private fun src(type: String, id: String) = """{"source":"admob","adType":"$type","id":"$id"}"""
    private fun waterfall(json: String) { AdManager.waterFall = JSON.parseObject(json, AdWaterFall::class.java) }
    /**
     * Runs every task queued on Robolectric's main looper, so posted load results arrive before
     * the test asserts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun load(p: AdPosition) = Rec(p).also { AdManager.tryLoad(p, it); idle() }
    private fun unit(p: AdPosition) = ((AdManager.takeAd(p) as AdmobInterstitialAd).adObject as InterstitialAd).adUnitId
    private fun events(name: String) = FirebaseAnalytics.EVENTS.count { it.name == name }

    @Before
    fun reset() {
        // app start sets the server's waterfall (and caches it) on another thread: let it land first
        for (i in 0 until 100) if (!File(app.cacheDir, "WaterFall.json").exists()) Thread.sleep(50)
        AdManager.adShowing = false
        Host().online()
        // Every position is reset: not loading, no cached ad, and a fresh AdLimit read back from
        // the stored daily counts.
        for (p in AdPosition.values()) {
            p.isLoading = false
            AdManager.loadedAds[p] = null
            AdManager.adLimits[p] = AdLimit(p, app)
        }
    }

    /** VIP users get none; per-position show and click caps and the global show cap (all from the config) stop loading. */
    @Test
    fun capsStopLoading() {
        waterfall("""{"showNum":3,"clickNum":4,"connect":{"showNum":2,"clickNum":1,"source":[${src("interstitial", "c1")}]},"loading":{"source":[${src("interstitial", "l1")}]}}""")
        // A VIP user whose end time is a day ahead is refused at once with Limit.
        UserInfo.setInfo(UserData(userState = UserData.VIP, endTimeStamp = "${System.currentTimeMillis() + 86_400_000}"))
        assertEquals(listOf("Limit"), load(AdPosition.ConnectAd).calls)
        UserInfo.setInfo(UserData(userState = UserData.FREE))

        val connect = AdManager.adLimits[AdPosition.ConnectAd]!!
        // showNum 2 meets the connect position's own cap of 2, so ConnectAd is refused, while
        // LoadingAd, which has no per-position cap, still loads.
        connect.showNum = 2
        assertEquals(listOf("Limit"), load(AdPosition.ConnectAd).calls)
        assertEquals(listOf("loaded"), load(AdPosition.LoadingAd).calls)

        // With shows back at 0, one click reaches the connect click cap of 1 and blocks loading
        // again; the click is also logged as ad_connect_click.
        connect.showNum = 0
        val clicks = events("ad_connect_click")
        AdmobAdListener(null, AdPosition.ConnectAd).onAdClicked()
        assertEquals(clicks + 1, events("ad_connect_click"))
        assertEquals(listOf("Limit"), load(AdPosition.ConnectAd).calls)

        connect.clickNum = 0
        AdManager.adLimits[AdPosition.RewardAd]!!.showNum = 3 // all positions together reach the global 3
        AdManager.loadedAds[AdPosition.LoadingAd] = null
        assertEquals(listOf("Limit"), load(AdPosition.LoadingAd).calls)
    }

    /** Counts are kept for the day and read again at start; a count from another day starts at 0. */
    @Test
    fun countsRollOverByDay() {
        // Two shows and one click are stored, and a new AdLimit for the same position reads them
        // back.
        AdManager.adLimits[AdPosition.LoadingAd]!!.apply { increaseShow(app); increaseShow(app); increaseClick(app) }
        val again = AdLimit(AdPosition.LoadingAd, app)
        assertEquals(2, again.showNum)
        assertEquals(1, again.clickNum)

        // Moving the stored time back by 86,400,000 ms, one day, makes the next AdLimit start both
        // counts at 0.
        app.getSharedPreferences("LoadingAd", Context.MODE_PRIVATE).edit().putLong("time", System.currentTimeMillis() - 86_400_000).commit()
        val nextDay = AdLimit(AdPosition.LoadingAd, app)
        assertEquals(0, nextDay.showNum)
        assertEquals(0, nextDay.clickNum)
    }

    /** An ad older than 50 minutes is not handed out, and tryLoad replaces it with a fresh one. */
    @Test
    fun expiredAdIsDropped() {
        waterfall("""{"connect":{"source":[${src("interstitial", "c1")}]}}""")
        // 50 minutes and 1 second old, just past the expiry limit.
        val old = System.currentTimeMillis() - 50 * 60_000 - 1000
        AdManager.setAd(AdPosition.ConnectAd, AdmobInterstitialAd(InterstitialAd(app), old, null))
        assertNull(AdManager.takeAd(AdPosition.ConnectAd))

        AdManager.setAd(AdPosition.ConnectAd, AdmobInterstitialAd(InterstitialAd(app), old, null))
        // Loading over an expired ad fetches a new one; a loadTime later than old plus 50 minutes
        // shows that it was replaced.
        assertEquals(listOf("loaded"), load(AdPosition.ConnectAd).calls)
        assertTrue(AdManager.loadedAds[AdPosition.ConnectAd]!!.loadTime > old + 50 * 60_000)

        // At 49 minutes old the ad is still within the limit, so takeAd hands it out.
        AdManager.setAd(AdPosition.ConnectAd, AdmobInterstitialAd(InterstitialAd(app), System.currentTimeMillis() - 49 * 60_000, null))
        assertTrue(AdManager.takeAd(AdPosition.ConnectAd) != null)
    }

    /** Blank ids and unknown types are skipped, a failed load moves on, the end reports failure, a second request while loading is refused. */
    @Test
    fun waterfallSkipsFailsAndRefuses() {
        // Only the third entry loads, because the first has a blank id and the second is a banner;
        // the unit taken is therefore c3.
        waterfall("""{"connect":{"source":[${src("interstitial", "")},${src("banner", "b1")},${src("interstitial", "c3")}]}}""")
        assertEquals(listOf("loaded"), load(AdPosition.ConnectAd).calls)
        assertEquals("c3", unit(AdPosition.ConnectAd))

        // With no usable entry, the load reports Failed and clears the loading flag.
        waterfall("""{"connect":{"source":[${src("native", "")},${src("banner", "b1")}]}}""")
        assertEquals(listOf("Failed"), load(AdPosition.ConnectAd).calls)
        assertFalse(AdPosition.ConnectAd.isLoading)

        val info = JSON.parseObject("""{"source":[${src("interstitial", "c1")},${src("interstitial", "c2")}]}""", AdvertisingInfo::class.java)
        val rec = Rec(AdPosition.ConnectAd)
        AdPosition.ConnectAd.isLoading = true
        // Drives the listener directly: a failure at entry 0 moves on to entry 1, which loads c2
        // once the looper idles.
        InterstitialAdListener("c1", 0, AdPosition.ConnectAd, InterstitialAd(app), info.source[0], rec, info, rec, AdPosition.ConnectAd).onAdFailedToLoad(null)
        idle()
        assertEquals(listOf("loaded"), rec.calls)
        assertEquals("c2", unit(AdPosition.ConnectAd))
        AdPosition.ConnectAd.isLoading = true
        // A failure at the last entry ends the waterfall, reporting Failed without any idling and
        // clearing isLoading.
        InterstitialAdListener("c2", 1, AdPosition.ConnectAd, InterstitialAd(app), info.source[1], rec, info, rec, AdPosition.ConnectAd).onAdFailedToLoad(null)
        assertEquals(listOf("loaded", "Failed"), rec.calls)
        assertFalse(AdPosition.ConnectAd.isLoading)

        waterfall("""{"connect":{"source":[${src("interstitial", "c1")}]}}""")
        val first = Rec(AdPosition.ConnectAd)
        val second = Rec(AdPosition.ConnectAd)
        // The second request arrives while the first is still queued, so it is refused with Failed
        // before the looper runs; the first then loads.
        AdManager.tryLoad(AdPosition.ConnectAd, first)
        AdManager.tryLoad(AdPosition.ConnectAd, second)
        assertEquals(listOf("Failed"), second.calls)
        idle()
        assertEquals(listOf("loaded"), first.calls)
    }
}
