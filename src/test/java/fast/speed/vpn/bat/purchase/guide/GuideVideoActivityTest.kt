/*
 * Tests of the free-state hint and GuideVideoActivity: watching the guide video without a reward
 * ad, watching a loaded reward ad, and the exit rules of back and handleExit. Both watch paths end
 * with FreeStateHintActivity finishing with RESULT_OK. exitRules makes the user VIP, so the @After
 * resets the user to free.
 */
package fast.speed.vpn.bat.purchase.guide

import android.app.Activity
import app.ad.loader.AdManager
import app.ad.show.RewardedAdItem
import app.analytics.UserAccount
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.firebase.analytics.FirebaseAnalytics
import fast.speed.vpn.bat.data.UserData
import fast.speed.vpn.bat.data.UserInfo
import fast.speed.vpn.bat.host.Host
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class GuideVideoActivityTest {
    @After
    fun free() = UserAccount.resetToFree()

    /** Free-state hint, Watch with no reward ad: the guide video plays to its end, back returns OK through the hint. */
    @Test
    fun watchedVideoPassesOkThroughHint() {
        val host = Host().home()
        host.step("start purchase.guide.FreeStateHintActivity")
        val hint = host.top as FreeStateHintActivity
        // Emptying the reward slot makes Watch fall back to the guide video.
        AdManager.setAd(AdManager.AdPosition.RewardAd, null)
        val events = FirebaseAnalytics.EVENTS.size
        host.tap("Watch video")
        host.settle()
        assertTrue(host.top is GuideVideoActivity)
        assertTrue(FirebaseAnalytics.EVENTS.drop(events).any { it.name == "video_show" })
        // Waits 3.3 s so playback reaches its end before back is pressed.
        host.waitFor(3300)
        host.back()
        host.settle()
        // Back from the video makes the hint finish with RESULT_OK.
        assertTrue(hint.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(hint).resultCode)
    }

    /** Free-state hint, Watch with a loaded reward ad: it shows, rewards and closes; the hint returns OK. */
    @Test
    fun rewardAdPassesOk() {
        val host = Host().home()
        host.step("start purchase.guide.FreeStateHintActivity")
        val hint = host.top as FreeStateHintActivity
        val ad = RewardedAd(host.app, "reward-unit")
        // Loads the ad with a no-op callback, then settles so the load is done before the ad is
        // wrapped in a RewardedAdItem.
        ad.loadAd(AdRequest.Builder().build(), object : RewardedAdLoadCallback() {})
        host.settle()
        AdManager.setAd(AdManager.AdPosition.RewardAd, RewardedAdItem(ad, System.currentTimeMillis(), null))
        val events = FirebaseAnalytics.EVENTS.size
        host.tap("Watch video")
        host.settle()
        assertTrue(FirebaseAnalytics.EVENTS.drop(events).any { it.name == "ad_reward_show" })
        // Showing and closing the ad both happen within settle, so rewardShowing is false again by
        // the time the hint finishes.
        assertTrue(hint.isFinishing && !AdManager.rewardShowing)
        assertEquals(Activity.RESULT_OK, shadowOf(hint).resultCode)
    }

    /** handleExit: VIP always OK; a free user who has not watched on a shown surface gets the dialog (back) or CANCELED. */
    @Test
    fun exitRules() {
        // Every media file reports a 3000 ms duration with no preparation delay, so each built
        // activity gets a prepared player.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        fun video() = Robolectric.buildActivity(GuideVideoActivity::class.java).setup().get()

        val early = video()
        // Back before the video ends keeps the screen open and leaves the player not playing.
        early.onBackPressed()
        assertFalse(early.isFinishing)
        assertFalse(early.mediaPlayer!!.isPlaying)
        // Called the way the dialog's leave button calls it; a free user who has not watched gets
        // RESULT_CANCELED.
        early.handleExit(false) // the dialog's leave
        assertEquals(Activity.RESULT_CANCELED, shadowOf(early).resultCode)
        assertTrue(early.isFinishing)

        val hidden = video()
        // Surface destroyed first, then completion: the video ended on a hidden surface, so back
        // still does not leave.
        hidden.surfaceDestroyed(hidden.binding.mVideoView.holder)
        hidden.onCompletion(hidden.mediaPlayer)
        hidden.onBackPressed()
        assertFalse(hidden.isFinishing)

        // As a VIP user, handleExit(false) gives RESULT_OK without watching.
        UserInfo.setInfo(UserData("t", "1900000000000", UserData.VIP))
        val vip = video()
        vip.handleExit(false)
        assertEquals(Activity.RESULT_OK, shadowOf(vip).resultCode)
        assertTrue(vip.isFinishing)
    }
}
