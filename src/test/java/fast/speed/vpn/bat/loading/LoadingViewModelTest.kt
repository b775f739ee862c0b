/*
 * Robolectric tests of app start and the loading screen. The first test launches the whole app
 * through Host, checks what startup leaves behind (the cached WaterFall.json, config flags, the
 * notification channel, the stored location and IP) and checks that MainActivity replaces
 * LoadingActivity. The other tests call LoadingViewModel.navigateAway directly, launch offline, or
 * launch as a VIP user. Ad shows are counted by comparing "ad_loading_show" events before and
 * after each test. AdManager.adShowing is reset before each test and AdminConfig.uploadConnectInfo
 * after it, so no test starts with a flag left set by another.
 */
package fast.speed.vpn.bat.loading

import android.app.NotificationManager
import android.view.View
import android.view.animation.RotateAnimation
import app.ad.callback.AdCallback
import app.ad.loader.AdManager
import app.analytics.ConfigStore
import com.google.firebase.analytics.FirebaseAnalytics
import fast.speed.vpn.bat.R
import fast.speed.vpn.bat.data.AdminConfig
import fast.speed.vpn.bat.data.UserInfo
import fast.speed.vpn.bat.host.Host
import fast.speed.vpn.bat.loading.view_model.LoadingViewModel
import fast.speed.vpn.bat.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class LoadingViewModelTest {
    /**
     * Tests compare this count with one taken at their own start, never with an absolute number,
     * because events from earlier tests may already be recorded.
     */
    private fun adShows() = FirebaseAnalytics.EVENTS.count { it.name == "ad_loading_show" }
    private fun main(host: Host) = host.activities.any { it is MainActivity }

    @Before
    fun reset() {
        AdManager.adShowing = false
    }

    @After
    fun restore() {
        AdminConfig.uploadConnectInfo = false
    }

    /** The job: app start loads its settings, the loading screen its data, the ad shows and Home opens. */
    @Test
    fun appStartAndLoadingScreen() {
        val shows = adShows()
        val host = Host().launch()
        host.waitFor(3000)
        assertNotNull(AdManager.waterFall.loading)
        assertTrue(File(host.app.cacheDir, "WaterFall.json").exists())
        assertTrue(AdminConfig.uploadConnectInfo)
        assertNotEquals(0L, ConfigStore.getValue("FirstLaunceTime", 0L))
        assertNotNull(host.app.getSystemService(NotificationManager::class.java).getNotificationChannel("service-vpn"))
        assertTrue(host.app.getSharedPreferences("LocationInfoName", 0).getString("LocationInfoKey", "")!!.contains("\"fr\""))
        assertEquals("127.0.0.1", ConfigStore.getValue("ip", ""))
        // Exactly one loading ad is shown per launch: the count grows by one, not more.
        assertEquals(shows + 1, adShows())
        assertTrue(main(host) && host.activities.none { it is LoadingActivity })
    }

    @Test
    fun navigateAwayHoldsWhileAdLoadsOrShowsUnlessTimedOut() {
        val activity = Robolectric.buildActivity(LoadingActivity::class.java).create().get()
        val vm = activity.loadingViewModel
        // With all three result fields set to 1, the first navigateAway(false) runs while the ad
        // is still loading.
        vm.servicesResult = 1; vm.upgradeResult = 1; vm.announcementResult = 1
        vm.navigateAway(false)
        // adCallback is private, so reflection reaches it and the test drives the ad's lifecycle
        // by hand: first onAdShown, then onAdClosed.
        val ad = LoadingViewModel::class.java.getDeclaredField("adCallback").apply { isAccessible = true }.get(vm) as AdCallback
        ad.onAdShown()
        // While the ad is showing, navigateAway(false) must neither finish the screen nor start
        // another one.
        vm.navigateAway(false)
        assertFalse(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
        // Closing the ad releases the held navigation: MainActivity starts and the loading screen
        // finishes.
        ad.onAdClosed()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)

        val other = Robolectric.buildActivity(LoadingActivity::class.java).create().get()
        assertTrue(other.findViewById<View>(R.id.loading).animation is RotateAnimation) // the spinning image
        // Back does not close the loading screen.
        other.onBackPressed()
        assertFalse(other.isFinishing)
        // With true, the call goes ahead even though this screen's ad has neither shown nor
        // closed.
        other.loadingViewModel.navigateAway(true)
        other.loadingViewModel.navigateAway(true) // a late reply or timeout: MainActivity opens once
        assertTrue(other.isFinishing && shadowOf(other).nextStartedActivity != null)
        // Robolectric's nextStartedActivity removes the intent it returns, so null here shows that
        // the second call started nothing more.
        assertNull(shadowOf(other).nextStartedActivity)
    }

    @Test
    fun offlineOpensMainAfterTwoSeconds() {
        val shows = adShows()
        val start = System.currentTimeMillis()
        val host = Host().launch(online = false)
        // Polls in 50 ms steps for up to 5 s, so the time at which MainActivity appears can be
        // measured.
        while (!main(host) && System.currentTimeMillis() - start < 5000) host.waitFor(50)
        // Offline, Home must not open before 2 s have passed, and no loading ad is shown.
        assertTrue(main(host) && System.currentTimeMillis() - start >= 2000)
        assertEquals(shows, adShows())
    }

    @Test
    fun vipGetsNoAd() {
        // The VIP flag is stored before UserInfo.init(), so the launch below runs as a VIP user.
        ConfigStore.putValue(UserInfo.KEY_USER_STATE, true)
        UserInfo.init()
        val shows = adShows()
        val host = Host().launch()
        host.waitFor(2500)
        assertEquals(shows, adShows())
        assertTrue(main(host) && host.activities.none { it is LoadingActivity })
    }
}
