/*
 * Launches the app through the test Host, sends it to the background for different lengths of
 * time, and counts the FirebaseAnalytics events collected in EVENTS to see whether the return
 * counts as a comeback.
 */
package app.lifecycle

import com.google.firebase.analytics.FirebaseAnalytics
import fast.speed.vpn.bat.host.Host
import fast.speed.vpn.bat.loading.LoadingActivity
import fast.speed.vpn.bat.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ForegroundTrackerTest {
    /**
     * EVENTS collects events across the run, so the test compares counts against baselines rather
     * than absolute numbers.
     */
    private fun count(name: String) = FirebaseAnalytics.EVENTS.count { it.name == name }

    /** Back after more than 2 s away: the loading screen (with its ad) again and appevn_comeback; not after 1 s. */
    @Test
    fun comebackAfterTwoSecondsShowsLoadingAgain() {
        val host = Host().launch()
        // Lets the launch and its loading ad finish before the baselines are taken.
        host.waitFor(2500)
        val comebacks = count("appevn_comeback")
        val ads = count("ad_loading_show")
        // After one second away, neither a comeback nor another loading ad is recorded.
        host.background(1000)
        host.waitFor(300)
        assertEquals(comebacks, count("appevn_comeback"))
        assertEquals(ads, count("ad_loading_show"))
        // After 2.5 seconds away, exactly one of each is added.
        host.background(2500)
        host.waitFor(1000)
        assertEquals(comebacks + 1, count("appevn_comeback"))
        assertEquals(ads + 1, count("ad_loading_show"))
        // After the comeback, the loading screen has closed and only one MainActivity exists.
        assertTrue(host.activities.none { it is LoadingActivity } && host.activities.count { it is MainActivity } == 1)
    }
}
