/*
 * Counts started activities to tell when the app goes to the background and when it comes back.
 * When the count drops to 0, the time is recorded. When the count rises to 1 again after at least
 * 2 seconds away and no ad is showing, it opens LoadingActivity, starts a reward ad load and logs
 * a comeback event. activeCount exposes the current count to other code. The counts only move once
 * this is registered as the application's lifecycle callbacks.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.ad.loader.AdManager
import app.analytics.NetworkHelper
import fast.speed.vpn.bat.loading.LoadingActivity

class ForegroundTracker(
    private val context: Context
) : Application.ActivityLifecycleCallbacks {

    /**
     * The time the count last fell to 0. A value of 0 means no background period is pending, so
     * the first launch never takes the comeback path.
     */
    private var backgroundSince: Long = 0

    private var startedCount: Int = 0
        set(value) {
            field = value
            activeCount = value
            // This runs on a return from the background. For example, stopped at 10000 ms and
            // started at 11500 gives 11500 < 12000, so it counts as a short switch and is skipped.
            // Started at 13000, the comeback path runs.
            if (value == 1 && backgroundSince != 0L) {
                val inPageTimeoutRebuild = System.currentTimeMillis() < backgroundSince + 2_000
                if (!inPageTimeoutRebuild) {
                    val adShowing = AdManager.adShowing
                    // The loading screen, ad load and log run only while no ad is showing.
                    if (!adShowing) {
                        if (!adShowing) {
                            // NEW_TASK is needed because the stored context is not necessarily an
                            // Activity.
                            context.startActivity(Intent(context, LoadingActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK })
                        }
                        AdManager.tryLoad(AdManager.AdPosition.RewardAd, null)
                        NetworkHelper.logServerIp("appevn_comeback", null)
                    }
                }
                // Cleared in every case, so the next return is measured from a new stop.
                backgroundSince = 0
            }

            // Reads the new value, so every stop that leaves no activity started restarts the
            // clock.
            if (startedCount == 0) {
                backgroundSince = System.currentTimeMillis()
            }
        }

    companion object {
        /**
         * Mirrors startedCount and is set only by its setter.
         */
        var activeCount = 0
            private set
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        "onActivityCreated $activity"
    }

    override fun onActivityStarted(activity: Activity) {
        "onActivityStarted $activity"
        // Each start is matched by a stop, so the count holds the activities started but not yet
        // stopped.
        startedCount += 1
    }

    override fun onActivityResumed(activity: Activity) {
        "onActivityResumed $activity"
    }

    override fun onActivityPaused(activity: Activity) {
        "onActivityPaused $activity"
    }

    override fun onActivityStopped(activity: Activity) {
        startedCount -= 1
        "onActivityStopped $activity"
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        "onActivitySaveInstanceState $activity"
    }

    override fun onActivityDestroyed(activity: Activity) {
        "onActivityDestroyed $activity"
    }
}
